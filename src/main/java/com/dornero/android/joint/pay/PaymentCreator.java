/*
 * Builds the parameter map for a payment-creation request and posts it to payments/create through
 * GameServerRequest.requestOauth, handing over Payment.class and the caller's callback.
 * createPayment is static, so callers don't need the lazily created singleton.
 */
package com.dornero.android.joint.pay;

import com.s1.lib.internal.AppContext;
import com.s1.lib.internal.OauthCallback;
import com.s1.lib.internal.GameServerRequest;

import java.util.HashMap;

final public class PaymentCreator {

	public static final int TYPE_COIN_PURCHASE = 2;
		
    public static final int TYPE_RECHARGE = 8;

    private static PaymentCreator instance;

    public static PaymentCreator getInstance() {
        if (instance == null) {
            instance = new PaymentCreator();
        }
        return instance;
    }

    private PaymentCreator() {
    }
    
    public static void createPayment(int payMethod, int type, float price,
            HashMap<String, Object> extra, OauthCallback callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "8");
        params.put("recharge", String.valueOf(price));
        // quantity goes in as an Integer, while the other default values are strings.
        params.put("quantity", 1);
        params.put("channel_id", AppContext.getInstance().getChannelId());
        params.put("paymethod", String.valueOf(payMethod));
        params.put("price", String.valueOf(price));
        params.put("auth_game_type", AppContext.getInstance().getConfigValue("game_type"));
		params.put("cli_ver", AppContext.getInstance().getConfigValue("sdk_version"));     
		
		// Merged last, so an extra key such as price replaces the default value; a null map adds
		// nothing.
		if (extra != null) {
            params.putAll(extra);
        }
        
		GameServerRequest.requestOauth("POST", "payments/create", params, 1052929, Payment.class, callback);
    }
}
