package com.s1.lib.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.s1.lib.net.ServerResponse;

import java.net.HttpURLConnection;

/**
 * Reads a server reply. Replies are JSON with the payload under "result"; errors come with another
 * HTTP status and {"err_code", "err_detail"}.
 */
public final class ResponseParser {

    private final ServerResponse response;

    public ResponseParser(ServerResponse response) {
        this.response = response;
    }

    /**
     * The "result" mapped onto cls, or the raw body when cls is null; a ServerError when the
     * request failed or the reply doesn't fit.
     */
    public Object parse(Class<?> cls) {
        // Only exactly 200 counts as success. A 201 or 204 goes to error with its body.
        if (response.statusCode != HttpURLConnection.HTTP_OK) {
            return error(response.statusCode, response.body);
        }
        if (cls == null) {
            return response.body;
        }
        try {
            // A body that is not a JSON object, or has no "result", ends as a ServerError with
            // code -1.
            JsonElement result = JsonParser.parseString(response.body).getAsJsonObject().get("result");
            if (result == null) {
                throw new JsonParseException("no result");
            }
            return new Gson().fromJson(result, cls);
        } catch (RuntimeException e) {
            return error(-1, "bad reply: " + e.getMessage());
        }
    }

    private static ServerError error(int code, String body) {
        ServerError error = null;
        try {
            error = new Gson().fromJson(body, ServerError.class);
        } catch (RuntimeException e) {
            // not an error reply: the status and text stand for it
        }
        // An err_code of 0, or a body that is no error JSON, falls back to the status and the raw
        // text. A 502 with an HTML page gives err_code 502.
        if (error == null || error.err_code == 0) {
            error = new ServerError();
            error.err_code = code;
            error.err_detail = body;
        }
        return error;
    }
}
