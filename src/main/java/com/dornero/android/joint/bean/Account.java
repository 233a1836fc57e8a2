/*
 * Groups a player, a game, security settings and a payment-group string as public fields.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.ProguardObject;

public class Account extends ProguardObject {

	public Player player;

	public String paymentGroup;

	public Game game;
	
	public Security security;

}
