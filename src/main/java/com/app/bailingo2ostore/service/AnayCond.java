/*
 * Response header names that AppPostHttp reads from a server reply to fill an AnalyticalResult.
 */
package com.app.bailingo2ostore.service;

public class AnayCond {
	public final static String CODE = "CODE";
	public final static String CMD = "CMD";
	public final static String DATA = "DATA";
	public final static String DATANUM = "DATANUM";
	public final static String DIS = "DIS";
}
