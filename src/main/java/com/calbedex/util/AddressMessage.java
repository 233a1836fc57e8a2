package com.calbedex.util;

import org.json.JSONObject;

/**
 * The decoded address config: {"url": stat base URL, "ttl": seconds it stays valid}.
 */
public final class AddressMessage
{
	public String url;
	public long ttlSeconds;

	/** Null when the text isn't an address config. */
	public static AddressMessage parse(String text)
	{
		try
		{
			// Malformed JSON, or a missing "url" or "ttl", ends in the catch and returns null
			// instead of throwing.
			JSONObject json = new JSONObject(text);
			AddressMessage message = new AddressMessage();
			message.url = json.getString("url");
			message.ttlSeconds = json.getLong("ttl");
			return message;
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
