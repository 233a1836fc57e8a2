/*
 * Holds a phone string and three achievement-sending booleans, one per named social service, each
 * false by default.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.ProguardObject;

public class Security extends ProguardObject {

    public String phone;
    
    public boolean allow_achivement_send_weibo_sina;

    public boolean allow_achivement_send_weibo_tencent;
    
    public boolean allow_achivement_send_weibo_renren;

}
