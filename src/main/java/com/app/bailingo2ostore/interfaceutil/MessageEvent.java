/*
 * Carries only a source object through EventObject, and getSource returns what the constructor
 * received.
 */
package com.app.bailingo2ostore.interfaceutil;

import java.util.EventObject;

/**
 * 消息事件, handed to MessageEventListener.handleMessageEvent.
 */
public class MessageEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public MessageEvent(Object source) {
		super(source);
	}
}
