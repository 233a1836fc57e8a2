/*
 * Forwards OAuth server results to the caller's OauthCallback without changing the success object
 * or the ServerError it receives.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

final class ForwardingCallbackSogou implements OauthCallback { 

    final ApiSogou platformApi;
    final OauthCallback callback;
    
    ForwardingCallbackSogou(ApiSogou api, OauthCallback callback) {
        this.platformApi = api;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object obj) {
        // When no callback was given, success and failure are ignored instead of throwing.
        if (callback != null) {
            callback.onSuccess(obj);
        }
    }

    @Override
    public final void onFail(ServerError error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

}
