/*
 * Switches the camera flash into torch mode and back with the legacy Camera API, remembering the
 * state in m_isOn.
 */
package com.app.bailingo2ostore.scan;

import android.hardware.Camera;

/**
 * 打开照明灯的类
 */
public class CloudLed {
	boolean m_isOn = false;
	Camera m_Camera;
	public boolean getIsOn()
	{
		return m_isOn;
	}
	public void turnOn() {
		if (!m_isOn) {
			m_isOn = true;
			try {
				// The camera opened here stays held until turnOff releases it, so other code
				// cannot open it meanwhile.
				m_Camera = Camera.open();
				Camera.Parameters mParameters = m_Camera.getParameters();
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 打开顶灯
				m_Camera.setParameters(mParameters);
			} catch (Exception e) {
			}
		}
	}

	public void turnOff() {
		if (m_isOn) {
			m_isOn = false;
			try {
				Camera.Parameters mParameters = m_Camera.getParameters();
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF); // 关闭顶灯
				m_Camera.setParameters(mParameters);
				m_Camera.release();
			} catch (Exception e) {
			}

		}

	}
}
