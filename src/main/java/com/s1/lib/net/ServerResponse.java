package com.s1.lib.net;

/**
 * An HTTP reply: the status (-1 when the request failed) and the body, or the failure's text.
 */
public final class ServerResponse {

    public final int statusCode;

    /**
     * HttpClient gives "" when there is no stream to read.
     */
    public final String body;

    public ServerResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
