/*
 * Passes game events to a platform handler; EventArgs adds an integer event id to the base event
 * arguments.
 */
package com.selritra.api;

/**
 * 游戏事件处理
 */
public interface IEventsHandler {

	void onEvent(EventArgs args);

	public static class EventArgs extends com.selritra.api.EventArgs {
		private int eventId;

		public void setEventId(int eventId) {
			this.eventId = eventId;
		}

		public int getEventId() {
			return eventId;
		}
	}
}
