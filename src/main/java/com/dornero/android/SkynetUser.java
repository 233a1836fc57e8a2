/*
 * Plain holder for a user's name and avatar URL, kept in public mutable fields.
 */
package com.dornero.android;

public class SkynetUser {

    public String username;

    public String avatarUrl;
}
