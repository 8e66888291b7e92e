/*
 * Serializable push notification record holding ID, date, text, link, logo, title and owning app,
 * all as strings filled through setters.
 */
package com.app.bailingo2ostore.parame;

import java.io.Serializable;

public class PushModel implements Serializable {
	private String pushId;
	/**
	 * Date is plain text with no format enforced.
	 */
	private String pushDate;
	/**
	 * Text and link start as empty strings, so their getters return non-null until a setter stores
	 * null; the other fields start as null.
	 */
	private String pushText="";
	private String newURl = "";
	private String newLogo;
	private String pushTitle;
	private String belongApp;
	

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getBelongApp() {
		return belongApp;
	}

	public void setBelongApp(String belongApp) {
		this.belongApp = belongApp;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getPushDate() {
		return pushDate;
	}

	public void setPushDate(String pushDate) {
		this.pushDate = pushDate;
	}

	public String getPushText() {
		return pushText;
	}

	public void setPushText(String pushText) {
		this.pushText = pushText;
	}

	public String getNewURl() {
		return newURl;
	}

	public void setNewURl(String newURl) {
		this.newURl = newURl;
	}

	public String getNewLogo() {
		return newLogo;
	}

	public void setNewLogo(String newLogo) {
		this.newLogo = newLogo;
	}

}
