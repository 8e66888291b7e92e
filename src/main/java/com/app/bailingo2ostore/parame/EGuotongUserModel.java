package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * 订单里的用户（OrdersModel.userModel）。没有调用者读取它的字段，所以没有字段。
 */
public class EGuotongUserModel implements Serializable {
}
