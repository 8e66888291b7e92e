/*
 * Holds the logged-in keeper's fields as strings, set one at a time with no checks. Because status
 * is a string, callers compare text such as "1", not numbers, and an unset field is null.
 */
package com.app.bailingo2ostore.parame;

/**
 * 登录的店家（登录接口的 keeperModel）。status: 0 未申请, 1 已通过, 2 未通过, 3 审核中。
 */
public class ShopKeeperModel {
	private String keepId;// 店家ID
	private String username;// 用户名
	private String telephone;// 电话
	private String password;// 密码
	private String status;// 审核状态

	public String getKeepId() {
		return keepId;
	}

	public void setKeepId(String keepId) {
		this.keepId = keepId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
