package com.app.bailingo2ostore.parame;

import java.io.Serializable;

/**
 * ProductsModel 和 StoreModel 的父类。
 */
public class BasePage implements Serializable {
}
