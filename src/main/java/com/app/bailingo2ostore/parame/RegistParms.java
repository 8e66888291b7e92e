/*
 * Holds the sign-up fields, each set by its own setter with no checks, so a field read before it
 * is set is null.
 */
package com.app.bailingo2ostore.parame;

/**
 * 注册三步之间保存的数据：手机号、短信验证码、密码和邀请码。
 */
public class RegistParms {
	private String phone;// 手机号
	private String code;// 验证码
	private String psw;// 密码
	private String inviCode;// 邀请码

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPsw() {
		return psw;
	}

	public void setPsw(String psw) {
		this.psw = psw;
	}

	public String getInviCode() {
		return inviCode;
	}

	public void setInviCode(String inviCode) {
		this.inviCode = inviCode;
	}
}
