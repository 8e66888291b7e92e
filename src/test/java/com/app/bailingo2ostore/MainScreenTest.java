/*
 * Checks the main grid end to end against StoreServer. A keeper is registered and approved over
 * plain HTTP posts, then logged in through the splash, first screen and login screens. The test
 * then checks the grid's tiles, the version dialog and the order badge. The tile helpers click
 * through the GridView and read the next started intent from the activity's shadow;
 * getNextStartedActivity consumes what it returns, so each click's start is read once, right after
 * that click. The badge test relies on MessageService polling the server and writing the count_tz
 * preference that the grid shows.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bailingo2ostore.activity.BLMainActivity;
import com.app.bailingo2ostore.activity.FenActivity;
import com.app.bailingo2ostore.activity.TypeActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.service.MessageService;
import com.app.bailingo2ostore.ui.AccountView;
import com.app.bailingo2ostore.ui.FirstActivity;
import com.app.bailingo2ostore.ui.LoginActivity;
import com.app.bailingo2ostore.ui.OrderNowActivity;
import com.app.bailingo2ostore.ui.ShopSetActivity;
import com.app.bailingo2ostore.uitl.getUrls;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Main screen jobs 1-3: the grid and its tiles, the version check, the new-order badge. */
public class MainScreenTest extends AppTest {


	/** A keeper who registered (code by SMS) and whom the admin approved: his store is not set up. */
	static void newApprovedKeeper(String phone) throws Exception {
		// lastCode reads back the code that this send produced, so the send must come before the
		// verification call.
		post("shopKeeperAction!sendCode.action", "mobile", phone, "smsType", "1");
		post("storeAction!VerificationCodes.action", "phone", phone, "smsType", "1", "smsCode", server.lastCode(phone));
		post("storeAction!register.action", "phone", phone, "password", "123456", "invitationCode", "");
		// The status is set on the server directly, with no admin screen; the assertion fails if
		// the server reports that it changed nothing.
		assertTrue(server.setKeeperStatus(phone, "1"));
	}

	/**
	 * kv holds name then value pairs; the request counts as done only if the response's CODE
	 * header is "1".
	 */
	private static void post(String action, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Each value is URL-encoded twice, and the first pair gets no leading &. For example,
			// "a b" becomes "a+b" and then "a%2Bb", while an empty invitationCode gives just
			// "invitationCode=".
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=')
					.append(URLEncoder.encode(URLEncoder.encode(kv[i + 1], "UTF-8"), "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.store.example:8080/bond/" + action).openConnection();
		// With output enabled, writing a body turns HttpURLConnection's request into a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		// Reading a header makes the connection send the request and read the response.
		assertEquals("1", c.getHeaderField("CODE"));
		c.disconnect();
	}

	/** Splash, first screen, login; returns the main grid the login opens. */
	static BLMainActivity logIn(String phone) {
		Activity splash = launch(SplanActivity.class);
		// This advances the main looper's clock by 2 s, so work the splash posted with a delay
		// runs before its started screen is read.
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		FirstActivity first = next(splash);
		// The first screen's login button is what leads on to LoginActivity.
		click(first, R.id.login_btn);
		LoginActivity login = next(first);
		((EditText) login.findViewById(R.id.Shop_loginName)).setText(phone);
		((EditText) login.findViewById(R.id.Shop_loginPassword)).setText("123456");
		click(login, R.id.Shp_loginButn);
		return next(login);
	}

	/**
	 * performItemClick is given the shown child, its position, and the position again as its id;
	 * the idle then runs what the click posted.
	 */
	static void clickTile(Activity main, int i) {
		((GridView) main.findViewById(R.id.gv_list_tabs)).performItemClick(shownTile(main, i), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** Clicks a tile of the grid; returns the screen it opens, or null when it opens none. */
	static Class<?> tile(Activity main, int i) {
		clickTile(main, i);
		Intent next = shadowOf(main).getNextStartedActivity();
		try {
			// A null intent means the click started nothing, which is how a refused tile shows
			// here.
			return next == null ? null : Class.forName(next.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The tile as the grid shows it now. */
	static View shownTile(Activity main, int i) {
		// getChildAt indexes only the views the grid has laid out, so the looper is idled first.
		// Index i matches tile i only while the grid shows its first item at the top.
		ShadowLooper.idleMainLooper();
		return ((GridView) main.findViewById(R.id.gv_list_tabs)).getChildAt(i);
	}

	@Test
	public void mainGridShowsFiveTilesAndRefusesStoreTilesUntilTheStoreIsSetUp() throws Exception {
		newApprovedKeeper("13912340001");
		final BLMainActivity main = logIn("13912340001");
		// Returning null for an empty id keeps waitFor polling, because it accepts only non-null
		// values that are not false.
		String storeId = waitFor(new Callable<String>() {
			public String call() {
				String s = prefs().getStringValue(Constant.STORE_ID, "");
				return s.equals("") ? null : s;
			}
		});
		// Both preference keys must hold the same store id.
		assertEquals(prefs().getStringValue("storeId", ""), storeId);

		String[] names = main.getResources().getStringArray(R.array.tabs_list);
		// These icons are listed in tile order, positions 0 to 4, to match the names in tabs_list.
		int[] icons = { R.drawable.cakan_pup_bg9_03, R.drawable.cakan_pup_bg9_05, R.drawable.cakan_pup_bg9_12,
				R.drawable.cakan_pup_bg9_07, R.drawable.cakan_pup_bg9_19 };
		assertEquals(5, ((GridView) main.findViewById(R.id.gv_list_tabs)).getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			View v = shownTile(main, i);
			assertEquals(names[i], ((TextView) v.findViewById(R.id.tv_icon_name)).getText().toString());
			// getCreatedFromResId tells which drawable resource the image was built from.
			assertEquals(icons[i], shadowOf(((ImageView) v.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
		}
		for (int i = 1; i <= 3; i++) {
			// The toast count is taken before every click, so each refusal must add exactly one
			// toast of its own.
			int shown = ShadowToast.shownToastCount();
			assertNull(tile(main, i));
			assertEquals(shown + 1, ShadowToast.shownToastCount());
			assertEquals(main.getString(R.string.no_set_info), ShadowToast.getTextOfLatestToast());
		}
		// Tiles 0 and 4 open even while the store is not set up.
		assertEquals(ShopSetActivity.class, tile(main, 0));
		assertEquals(AccountView.class, tile(main, 4));
	}

	/** The activity a dialog was built on (a late reply of an earlier test's screen may show one too). */
	private static Context ownerOf(AlertDialog d) {
		Context c = d.getContext();
		// This unwraps wrapper contexts, such as a dialog's themed one, until it reaches an
		// Activity or a context that is not a wrapper.
		while (c instanceof ContextWrapper && !(c instanceof Activity)) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c;
	}

	@Test
	public void versionCheckOffersANewerVersionElseSaysNoneIsNeeded() {
		final BLMainActivity current = (BLMainActivity) seededKeeperMain(); // the stand-in publishes the installed 1.0
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// jsonStr is read through reflection; once it is set, the published version has
				// been fetched.
				return ReflectionHelpers.getField(current, "jsonStr") != null; // the published version is read
			}
		});
		ShadowLooper.idleMainLooper();
		// When the versions are equal, no alert dialog has been shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.setVersion("BLD", "1.0.5");
		// A fresh launch runs the version check again, now against 1.0.5.
		final BLMainActivity main = launch(BLMainActivity.class);
		AlertDialog dialog = waitFor(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The title and owner checks skip a dialog that some other screen may have shown.
				return d != null && d.isShowing() && "有新版本".equals(shadowOf(d).getTitle().toString())
						&& ownerOf(d) == main ? d : null;
			}
		});
		// the phone's browser
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		// A registered resolver lets the package manager resolve the download intent.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(getUrls.getIntent(main), browser);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(main).getNextStartedActivity();
		// Only the action and data are compared, not the whole intent.
		assertEquals(getUrls.getIntent(main).getAction(), download.getAction());
		assertEquals(getUrls.getIntent(main).getData(), download.getData());

		// With no version published, the check answers with a toast instead of a dialog.
		server.setVersion("BLD", null);
		launch(BLMainActivity.class);
		waitForToast("版本无需更新");
	}

	@Test
	public void newOrderRaisesTheOrdersBadgeUntilTheOrdersTileIsOpened() {
		final BLMainActivity main = (BLMainActivity) seededKeeperMain();
		// the phone plays the notification tone
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/"
				+ R.raw.wangwangsent), new ShadowMediaPlayer.MediaInfo(500, 0));
		// ShadowMediaPlayer needs MediaInfo for a data source before it can play it; here 500 is
		// the duration in ms and 0 the preparation delay. The service is then created and started
		// with flags 0 and start id 1.
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first poll counts the order that is already seeded, so the count reads "1"
				// before any order is added.
				return prefs().getStringValue("count_tz", "0").equals("1");
			}
		});
		Map<String, Object> order = new HashMap<String, Object>();
		order.put("storeModel", Collections.singletonMap("storeId", "2001"));
		order.put("userName", "孙悦");
		server.addOrder(order);
		// Advancing the clock by 30 s lets the poll's delayed runs fire, so the new order raises
		// count_tz to "2".
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs().getStringValue("count_tz", "0").equals("2");
			}
		});
		TextView badge = (TextView) shownTile(main, 3).findViewById(R.id.tv_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());
		// Only the orders tile (3) carries the badge; tile 2 keeps its badge hidden.
		assertEquals(View.GONE, shownTile(main, 2).findViewById(R.id.tv_count).getVisibility());
		// Raising the badge also broadcasts a launcher shortcut install.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", lastBroadcast().getAction());

		assertEquals(OrderNowActivity.class, tile(main, 3));
		// Opening the orders tile resets count_tz to "0", hides the badge and broadcasts the
		// shortcut's removal.
		assertEquals("0", prefs().getStringValue("count_tz", ""));
		assertEquals(View.GONE, shownTile(main, 3).findViewById(R.id.tv_count).getVisibility());
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", lastBroadcast().getAction());
	}

	private static Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// If nothing has been broadcast, get(-1) throws IndexOutOfBoundsException.
		return sent.get(sent.size() - 1);
	}

	/** Once the store is set up (ShopSettingsTest sets it up through its screen), tiles 1-3 open. */
	static void storeTilesOpen(Activity main) {
		// Each tile call reads the start of its own click, so every assertion checks the screen
		// that the click opened.
		assertEquals(FenActivity.class, tile(main, 1));
		assertEquals(TypeActivity.class, tile(main, 2));
		assertEquals(OrderNowActivity.class, tile(main, 3));
	}
}
