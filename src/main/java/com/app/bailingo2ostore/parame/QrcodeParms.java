package com.app.bailingo2ostore.parame;

/**
 * 扫码订单的数据（JSONTools.anyCodeOrder 的结果）。没有调用者读取它的字段，所以没有字段。
 */
public class QrcodeParms {
}
