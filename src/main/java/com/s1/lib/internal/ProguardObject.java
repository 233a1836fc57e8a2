package com.s1.lib.internal;

/**
 * Base of the reply beans: their public field names are the server's JSON keys, so an obfuscator
 * keeps them.
 */
public class ProguardObject {
}
