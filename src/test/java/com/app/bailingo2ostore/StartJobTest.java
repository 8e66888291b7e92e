/*
 * Checks where the splash screen sends the user. afterSplash launches SplanActivity, runs the main
 * looper two seconds ahead, and returns the class name of the activity the splash started. The
 * login flag in shared preferences chooses between FirstActivity and BLMainActivity. A third test
 * opens the main grid on a device that reports no mobile network, only connected Wi-Fi.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start: the splash leads to the first screen, or to the main grid once logged in. */
public class StartJobTest extends AppTest {
	private String afterSplash() {
		Activity splash = launch(SplanActivity.class);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// If nothing started within the two seconds, next is null and this throws.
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

	@Test
	public void aTabletWithoutCellularRadioOpensTheMainGridWithItsStore() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the mobile network info while reporting Wi-Fi as connected models a tablet
		// without a cellular radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// There is no assertion: the test passes when seededKeeperMain returns without throwing.
		seededKeeperMain(); // the main grid fetches the store and saves its id
	}
}
