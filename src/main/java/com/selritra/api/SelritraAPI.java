/*
 * Static registry that joins the game shell to the platform. Callers set each delegate or handler,
 * and other code fetches it by its getter; IxbetroLogin.init, for one, registers the login
 * handler. Every slot is a plain static field with no checks, so a getter returns null until its
 * setter has run. A later set replaces the earlier value for every caller.
 */
package com.selritra.api;

public class SelritraAPI {
	private static ICommonDelegate commonDelegate;
	private static ILoginDelegate loginDelegate;
	private static IPayDelegate payDelegate;
	private static ISrvPartitionDelegate srvPartitionDelegate;
	private static ISrvPartitionHandler srvPartitionHandler;
	private static ILoginHandler loginHandler;
	private static IEventsHandler eventsHandler;

	/**
	 * Null until setCommonDelegate runs. LoginHandler and IxbetroHelper call it without a null
	 * check, so it must be set before a login error toast or an exit confirmation.
	 */
	public static ICommonDelegate getCommonDelegate() {
		return commonDelegate;
	}

	public static void setCommonDelegate(ICommonDelegate delegate) {
		commonDelegate = delegate;
	}

	public static ILoginDelegate getLoginDelegate() {
		return loginDelegate;
	}

	public static void setLoginDelegate(ILoginDelegate delegate) {
		loginDelegate = delegate;
	}

	public static IPayDelegate getPayDelegate() {
		return payDelegate;
	}

	public static void setPayDelegate(IPayDelegate delegate) {
		payDelegate = delegate;
	}

	public static ISrvPartitionDelegate getSrvPartitionDelegate() {
		return srvPartitionDelegate;
	}

	public static void setSrvPartitionDelegate(ISrvPartitionDelegate delegate) {
		srvPartitionDelegate = delegate;
	}

	public static ISrvPartitionHandler getSrvPartitionHandler() {
		return srvPartitionHandler;
	}

	public static void setSrvPartitionHandler(ISrvPartitionHandler handler) {
		srvPartitionHandler = handler;
	}

	public static ILoginHandler getLoginHandler() {
		return loginHandler;
	}

	public static void setLoginHandler(ILoginHandler handler) {
		loginHandler = handler;
	}

	/**
	 * May be null: events are then dropped.
	 */
	public static IEventsHandler getEventsHandler() {
		return eventsHandler;
	}

	public static void setEventsHandler(IEventsHandler handler) {
		eventsHandler = handler;
	}
}
