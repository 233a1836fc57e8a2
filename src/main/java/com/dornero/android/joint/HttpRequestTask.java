/*
 * Runnable that performs one signed HTTP call for JointManager.requestOauth on the
 * GameServerRequest executor. It builds the URL, attaches the Authorization header and a 20 s
 * timeout, and executes the request. It then parses the response, routing a ServerError to onFail
 * and anything else to onSuccess.
 */
package com.dornero.android.joint;

import com.s1.lib.config.GameConfig;
import com.s1.lib.internal.AuthorizationHelper;
import com.s1.lib.internal.GameServerRequest;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.ServerError;
import com.s1.lib.net.ServerResponse;

import java.util.HashMap;

final class HttpRequestTask
    implements Runnable
{
    final JointManager manager;
    final String method;
    final String path;
    final HashMap params;
    final OauthCallback callback;

    HttpRequestTask(JointManager manager, String method, String path, HashMap params, OauthCallback callback)
    {
        this.manager = manager;
        this.method = method;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        GameServerRequest.RequestBuilder request = new GameServerRequest.RequestBuilder();
        request.setMethod(this.method);
        StringBuilder url = new StringBuilder();

        // A path beginning with "http" is used as given; any other path is appended to
        // GameConfig.SERVER_URL, so "payments/x" becomes SERVER_URL + "payments/x". requestConfig
        // already prefixes SERVER_URL, so its path is kept unchanged only if it begins with
        // "http".
        if (this.path.startsWith("http")){
            url.append(this.path);
        } else{
            url.append(GameConfig.SERVER_URL);
            url.append(this.path);
        }

        request.setUrl(url.toString());
        request.setParams(this.params);
        request.setTimeout(20000L);
        // The header is built from the same method and full URL string that is set on the request.
        request.addHeader("Authorization", AuthorizationHelper.build(method, url.toString()));

        // This call blocks until the response arrives. Because requestOauth runs this task on the
        // executor, the callback is invoked on that executor thread too.
        ServerResponse response = request.build().execute(GameServerRequest.getHttpClient());
        Object result = new ResponseParser(response).parse(null);
        if ((result instanceof ServerError))
        {
            ServerError error = (ServerError) result;
            // A null callback drops the result without notice.
            if (this.callback != null)
                this.callback.onFail(error);
        }
        else
        {
            if (this.callback != null)
                this.callback.onSuccess(result);
        }
    }
}
