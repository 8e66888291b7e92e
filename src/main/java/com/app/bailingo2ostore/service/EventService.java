package com.app.bailingo2ostore.service;

/**
 * EventBus 事件: 有新订单. BLMainActivity.onEventMainThread stores count + 1 as the orders tile's
 * badge (pref count_tz), so count is the number of new orders already counted, as decimal text.
 */
public class EventService {

	private String count;

	public EventService(String count) {
		this.count = count;
	}

	public String getCount() {
		return count;
	}
}
