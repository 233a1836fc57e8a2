/*
 * Data holder for a purchasable item, with two type constants, price, per-player limit, duration,
 * identifier and icon; Payment carries one in its product field.
 */
package com.dornero.android.joint.pay;

import com.s1.lib.internal.ProguardObject;

public class Product extends ProguardObject{

    public final static int TYPE_ACTIVATION = 0;
    
    public final static int TYPE_CONSUMABLE = 1;
    
    public long created;

    public long updated;

    public int type;

    public float price;

    public String id;

    public String description;

    public String description_cm;

    public String name;

    public String description_ct;

    public int maxperplayer;

    public int duration;

    public String identifier;

    public String icon;

}
