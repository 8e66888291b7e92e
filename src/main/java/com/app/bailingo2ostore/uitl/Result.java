/*
 * Pulls the resultStatus value out of a payment result string, and leaves an empty string when the
 * input is null or has no such field or closing brace.
 */
package com.app.bailingo2ostore.uitl;

/**
 * 支付结果，例如 "resultStatus={6001};memo={用户取消支付};result={}"。
 * getResult 返回其中的 resultStatus：9000 成功, 4000 系统异常, 4001 订单参数错误,
 * 6001 用户取消, 6002 网络连接异常。
 */
public class Result {

	private String result = "";

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start == -1) {
			return;
		}
		start += key.length();
		int end = rawResult.indexOf("}", start);
		if (end != -1) {
			// For the example above, start lands just after the opening brace and end at the next
			// brace, giving "6001".
			result = rawResult.substring(start, end);
		}
	}

	public String getResult() {
		return result;
	}
}
