package com.app.bailingo2ostore.uitl;

/**
 * MD5 加密。调用者只创建它，不调用任何方法。
 */
public class MD5 {
}
