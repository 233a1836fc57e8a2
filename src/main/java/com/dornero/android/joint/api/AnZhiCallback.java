/*
 * Relays each onFail and onSuccess call, argument unchanged, to the wrapped OauthCallback given at
 * construction; a null wrapped callback turns both into no-ops.
 */
package com.dornero.android.joint.api;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;

final class AnZhiCallback
  implements OauthCallback
{
  final ApiAnZhi api;
  /**
   * Target of both forwarding methods; may be null.
   */
  final OauthCallback callback;

  AnZhiCallback(ApiAnZhi paramApiAnZhi, OauthCallback paramOauthCallback)
  {
    this.api = paramApiAnZhi;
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
