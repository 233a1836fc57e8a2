package com.s1.lib.internal;

/**
 * Outcome of a platform server request: the parsed reply, or the ServerError.
 */
public interface OauthCallback {

    /**
     * Runs on the executor thread. data is the resultClass instance, or the body String when no
     * class was given.
     */
    void onSuccess(Object data);

    void onFail(ServerError error);
}
