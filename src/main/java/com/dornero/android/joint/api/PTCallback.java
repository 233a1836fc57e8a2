/*
 * Delegates both OauthCallback methods to a wrapped callback with the same argument, and skips
 * delegation when that callback is null.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

final class PTCallback
  implements OauthCallback
{
  final ApiPT api;
  final OauthCallback callback;

  /**
   * Arguments are stored as given; the callback may be null.
   */
  PTCallback(ApiPT paramApiPT, OauthCallback paramOauthCallback)
  {
    this.api = paramApiPT;
    this.callback = paramOauthCallback;
  }

  @Override
  public final void onFail(ServerError paramServerError)
  {
    if (this.callback != null)
      this.callback.onFail(paramServerError);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    if (this.callback != null)
      this.callback.onSuccess(paramObject);
  }
}
