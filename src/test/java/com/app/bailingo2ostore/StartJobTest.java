package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: the splash leads to the first screen, or to the main grid once logged in. */
public class StartJobTest extends AppTest {
	private String afterSplash() {
		Activity splash = launch(SplanActivity.class);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		return next.getComponent().getClassName();
	}

	@Test
	public void splashLeadsToFirstScreenWithoutLogin() {
		assertEquals("com.app.bailingo2ostore.ui.FirstActivity", afterSplash());
	}

	@Test
	public void splashLeadsToMainGridWhenLoggedIn() {
		SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication()).saveBooleanValue(Constant.isLoginFlag, true);
		assertEquals("com.app.bailingo2ostore.activity.BLMainActivity", afterSplash());
	}
}
