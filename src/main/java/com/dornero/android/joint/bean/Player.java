/*
 * Public fields describe one player's identity, profile, level, points, coins, social counts and
 * flags; there are no methods, so callers read and write them directly.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.ProguardObject;

public final class Player extends ProguardObject{
    
    public String id;

    public String nickname;
    
    public String email;
    
    public String message;

    public String avatar_url;

    public int gender;

    public int level;

    public int points;

    public int coins;

    public boolean has_password;

    public boolean is_friend;

    public boolean is_new_comer;

    public String last_game;

    public int total_friends;

    public int total_followers;    
    
    public int total_games;

    public int total_achivements;
    
    /**
     * created is a long; this class gives it no unit and no default beyond Java's 0.
     */
    public long created;

}
