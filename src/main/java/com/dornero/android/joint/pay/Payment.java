/*
 * Data holder for one payment record: its product, prices, quantity, timestamps, coin balance, URL
 * and five status flags; PaymentCreator.createPayment passes Payment.class with its server
 * request.
 */
package com.dornero.android.joint.pay;

import com.s1.lib.internal.ProguardObject;

public class Payment extends ProguardObject{

    public Product product;

    public int type;

    public String submit_time;

    public int paymethod;

    public String id;

    /**
     * price, amount and discount_amount are floats, so decimal money values may not be stored
     * exactly.
     */
    public float price;

    public float amount;

    public String player_id;

    public String game_id;

    public float discount_amount;

    public int quantity;

    public long updated;

    public long created;

    public int code;

    public int playercoins;

    public String payment_url;

    public String extra;

    public boolean buycoinstate;

    public boolean decutcoinstate;

    public boolean productstate;

    public boolean orderstate;

    public boolean paymentstate;

}
