/*
 * Callback contract: implementers receive each MessageEvent through handleMessageEvent, extending
 * EventListener.
 */
package com.app.bailingo2ostore.interfaceutil;

import java.util.EventListener;

public interface MessageEventListener extends EventListener {
	/**
	 * 聊天事件
	 * 
	 * @param eventObj
	 */
	public void handleMessageEvent(MessageEvent eventObj);

}
