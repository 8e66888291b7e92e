/*
 * Holds parsed response parts as public fields, reachable directly or through the accessors: four
 * strings and a body stream.
 */
package com.app.bailingo2ostore.parame;

import java.io.InputStream;

/**
 * 
 * 解析后的内容
 * 
 */

public class AnalyticalResult {
	public String CODE;// 返回状态
	public String CMD;// 指令
	/**
	 * Kept as text; a caller needing a number must parse it.
	 */
	public String DATANUM;// 数据总长度
	public String DlS;// 校验位
	/**
	 * Stored by reference; this holder never reads or closes the stream.
	 */
	public InputStream input;

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String cODE) {
		CODE = cODE;
	}

	public String getCMD() {
		return CMD;
	}

	public void setCMD(String cMD) {
		CMD = cMD;
	}

	public String getDATANUM() {
		return DATANUM;
	}

	public void setDATANUM(String dATANUM) {
		DATANUM = dATANUM;
	}

	public String getDlS() {
		return DlS;
	}

	public void setDlS(String dlS) {
		DlS = dlS;
	}

	public InputStream getInput() {
		return input;
	}

	public void setInput(InputStream input) {
		this.input = input;
	}

}
