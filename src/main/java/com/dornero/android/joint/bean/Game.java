/*
 * Public fields carry a game's id, names, release date, icon URL, description, bundle id and
 * player count; no logic runs here.
 */
package com.dornero.android.joint.bean;

import com.s1.lib.internal.ProguardObject;

public class Game  extends ProguardObject{
    
    public String id;

    public String name;
    
    public String abbreviated_name;
    
    public long release_date;

    public String icon_url;

    public String description;

    public String bundle_id;

    public int player_count;

}
