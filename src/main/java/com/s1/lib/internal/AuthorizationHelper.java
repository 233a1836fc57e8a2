/*
 * Builds the OAuth 1.0 Authorization header. The oauth_ parameters go into a TreeMap so they come
 * out sorted by name. They are joined into the signature base string with the upper-cased method
 * and the encoded URL, then signed with HMAC-SHA1 keyed by the consumer secret and the access
 * secret. Every parameter, signature included, is then written into the header. Keys and tokens
 * come from AppContext, so it must exist first.
 */
package com.s1.lib.internal;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the OAuth 1.0 Authorization header (HMAC-SHA1) from the consumer key and secret, and the
 * user's token once logged in.
 */
public final class AuthorizationHelper {

    private AuthorizationHelper() {
    }

    /**
     * Signs the method and the URL as given, so the URL must be final (query params are not part
     * of it).
     */
    public static String build(String method, String url) {
        AppContext ctx = AppContext.getInstance();
        Map<String, String> oauth = new TreeMap<String, String>();
        oauth.put("oauth_consumer_key", (String) ctx.get("consumer_key"));
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Before login no oauth_token is sent, and the access secret below encodes to "", leaving
        // the key as the encoded consumer secret followed by "&".
        if (ctx.getAccessToken() != null) {
            oauth.put("oauth_token", ctx.getAccessToken());
        }
        oauth.put("oauth_version", "1.0");

        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            params.append(params.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=')
                    .append(encode(entry.getValue()));
        }
        // Only the oauth_ parameters go into the base string; request params do not.
        String base = method.toUpperCase() + "&" + encode(url) + "&" + encode(params.toString());
        String key = encode((String) ctx.get("consumer_secret")) + "&" + encode(ctx.getAccessSecret());
        oauth.put("oauth_signature", sign(key, base));

        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            // The header length is 6 only right after "OAuth ", so a comma goes before every entry
            // but the first.
            header.append(header.length() == 6 ? "" : ", ").append(encode(entry.getKey())).append("=\"")
                    .append(encode(entry.getValue())).append('"');
        }
        return header.toString();
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        try {
            // The replacements turn form encoding into percent-encoding: "a b*~" gives "a+b*%7E"
            // from URLEncoder, then "a%20b%2A~"; null gives "".
            return text == null ? "" : URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
