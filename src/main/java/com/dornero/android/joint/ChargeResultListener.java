/*
 * Turns the outcome of the payment page opened by PaymentCreateCallback into the game's charge
 * result. OK becomes a JSON object with extra_info, the id of the created Payment as order_id, and
 * the server id. CANCEL and every other status pass the page's message on. Each result is posted
 * through the manager as a ResultDispatchTask, and nothing is sent when the charge listener is
 * null.
 */
package com.dornero.android.joint;

import android.util.Log;

import com.google.gson.JsonObject;
import com.s1.lib.config.GameConfig;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.joint.pay.Payment;

final class ChargeResultListener
    implements PluginCallback
{
  final PaymentCreateCallback owner;
  final Payment payment;

  ChargeResultListener(PaymentCreateCallback owner, Payment payment)
  {
    this.owner = owner;
    this.payment = payment;
  }

  @Override
  public final void onHandlePluginResult(PluginResult pluginResult)
  {
    if (GameConfig.DEBUG)
      Log.d(this.owner.manager.TAG, "onHandlePluginResult result" + pluginResult.getStatus());
    if (pluginResult.getStatus() == PluginResult.ResultCode.OK)
    {
      if (GameConfig.DEBUG)
        Log.i(this.owner.manager.TAG, "payment result msg:" + pluginResult.getMessage());

      JsonObject result = new JsonObject();
      // Null extra info is replaced by "", so this field is always a string.
      if (this.owner.extraInfo == null) {
       result.addProperty("extra_info", "");
      }else{
        result.addProperty("extra_info", this.owner.extraInfo);
      }
      // order_id comes from the server-created Payment, not from the page's result.
      result.addProperty("order_id", this.payment.id);
      result.addProperty("server_id", this.owner.serverId);

      // This null check is needed because ResultDispatchTask calls its listener without checking.
      if (this.owner.listener != null)
        this.owner.manager.post(new ResultDispatchTask(
                this.owner.manager, this.owner.listener, PluginResult.ResultCode.OK, result));
    }
    else
    {
      if (pluginResult.getStatus() == PluginResult.ResultCode.CANCEL) {
        if (this.owner.listener != null)
          this.owner.manager.post(new ResultDispatchTask(
                  this.owner.manager, this.owner.listener,
                  PluginResult.ResultCode.CANCEL, pluginResult.getMessage()));
      } else {
        // Any status other than OK or CANCEL is reported as ERROR with the page's message.
        if (this.owner.listener != null)
          this.owner.manager
                  .post(new ResultDispatchTask(this.owner.manager,
                          this.owner.listener, PluginResult.ResultCode.ERROR, pluginResult.getMessage()));
      }
    }
  }
}
