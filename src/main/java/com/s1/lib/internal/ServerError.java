package com.s1.lib.internal;

/**
 * A failed request: the server's error reply, or the HTTP status (-1 when there was no answer).
 */
public class ServerError extends ProguardObject {

    /**
     * Never 0 here: a 0 from the server is replaced by the HTTP status.
     */
    public int err_code;

    public String err_detail;

    @Override
    public String toString() {
        return "ServerError{err_code=" + err_code + ", err_detail=" + err_detail + "}";
    }
}
