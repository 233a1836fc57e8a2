/*
 * Passes login results straight to a wrapped OauthCallback, failures and successes alike, with no
 * change to the argument and no effect when the callback is null.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

final class OppoCallback
  implements OauthCallback
{
  final ApiOppo api;
  final OauthCallback callback;

  /**
   * Stores the references only; no checks happen here.
   */
  OppoCallback(ApiOppo paramApiOppo, OauthCallback paramOauthCallback)
  {
    this.api = paramApiOppo;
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
