/*
 * Receives the reply to POST payments/create from showChargeView and holds the charge parameters
 * captured at request time. On success it builds the map for the payment page from the created
 * Payment, the current session and those parameters. It then opens the page through ApiBase and
 * hands the outcome to ChargeResultListener. On failure it posts an ERROR result to the game's
 * listener.
 */
package com.dornero.android.joint;

import android.app.Activity;

import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginCallback;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.joint.account.AccountHelper;
import com.dornero.android.joint.api.ApiBase;
import com.dornero.android.joint.pay.Payment;

import java.util.HashMap;
import java.util.Map;

final class PaymentCreateCallback implements OauthCallback {
    // 返回的数据类型为 Payment

    final JointManager manager;
    final float amount;
    final String productId;
    final String productName;
    final String serverId;
    final String extraInfo;
    final ApiBase api;
    final Activity activity;
    final PluginCallback listener;

    PaymentCreateCallback(JointManager manager, float amount, String productId, String productName, String serverId, String extraInfo,
                          ApiBase api, Activity act, PluginCallback listener) {
        this.manager = manager;
        this.amount = amount;
        this.productId = productId;
        this.productName = productName;
        this.serverId = serverId;
        this.extraInfo = extraInfo;
        this.api = api;
        this.activity = act;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Object data) {
        // This cast relies on showChargeView having requested Payment.class.
        Payment payment = (Payment) data;
        Map extendData = new HashMap();
        extendData.put("orderId", payment.id);// 支付单号
        extendData.put("paymentstate", payment.paymentstate);
        extendData.put("paymethod", payment.paymethod);
        // productDes is added only when the order carries a product, and productName only when it
        // is not null. serverId and extral_info are added even when null.
        if (payment.product != null) {
            extendData.put("productDes",
                    payment.product.description);
        }
        // This reads the current session, so one must exist; showChargeView checks isLoggedIn
        // before sending the order.
        extendData.put("gameId", AccountHelper.getInstance().getSession().game.id);
        // Stored as a Float, not as the text sent to the server.
        extendData.put("wapMoney", this.amount);
        extendData.put("product_id", this.productId);
        extendData.put("submitTime", payment.submit_time);
        extendData.put("gameName", AccountHelper.getInstance().getSession().game.name);
        if (this.productName != null) {
            extendData.put("productName", this.productName);
        }
        extendData.put("serverId", this.serverId);
        extendData.put("extral_info", this.extraInfo);

        // The Payment is passed along so ChargeResultListener can report its id as order_id.
        api.showChargePage(activity, extendData, new ChargeResultListener(
                this, payment));

    }

    @Override
    public final void onFail(ServerError error) {
        // The ServerError itself is not passed on; the listener gets only this fixed message.
        if (this.listener != null) {
            this.manager.post(new ResultDispatchTask(this.manager, this.listener, PluginResult.ResultCode.ERROR,
                    "patment order create failed."));
        }
    }

}
