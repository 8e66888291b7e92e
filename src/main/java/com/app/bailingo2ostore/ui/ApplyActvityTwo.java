/*
 * Starts an activity that runs only BaseActivity's setup and sets no layout of its own.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;

import com.app.bailingo2ostore.base.BaseActivity;

public class ApplyActvityTwo extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
}
