/*
 * Pairs an openid with a sessionid string; both stay null until set.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.ProguardObject;

public class SocialLoginId extends ProguardObject{

    public String openid;

    public String sessionid;

}
