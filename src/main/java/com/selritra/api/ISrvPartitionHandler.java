/*
 * Receives the result of a server list request: a failure, or the whole list as one string.
 */
package com.selritra.api;

public interface ISrvPartitionHandler {
	void onObtainFailed();

	void onObtainSucceeded(String svrList);
}
