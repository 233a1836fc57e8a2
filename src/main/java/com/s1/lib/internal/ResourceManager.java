package com.s1.lib.internal;

/**
 * A plugin's resources; no plugin here ships any.
 */
public class ResourceManager {
}
