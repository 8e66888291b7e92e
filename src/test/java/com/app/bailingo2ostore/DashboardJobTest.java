package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.constants.GlobalConstant;
import com.app.bailingo2ostore.service.MessageService;
import com.app.bailingo2ostore.ui.LoginActivity;
import com.app.bailingo2ostore.ui.MainActivity;
import com.app.bailingo2ostore.ui.NewCurrOrderActivity;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Order job 4: the old dashboard (ui.MainActivity), reached by Back from the new-order screen. */
public class DashboardJobTest extends AppTest {
	@After
	public void leaveDashboard() {
		GlobalConstant.IN_MIANACTIVITY_TAG = false; // static: a fresh app starts without it
	}

	/** Logs the seeded keeper in through the login screen, which opens the main grid. */
	static void logIn() {
		Activity login = launch(LoginActivity.class);
		((EditText) login.findViewById(R.id.Shop_loginName)).setText("13800138000");
		((EditText) login.findViewById(R.id.Shop_loginPassword)).setText("123456");
		click(login, R.id.Shp_loginButn);
		next(login);
	}

	/**
	 * Logs the seeded keeper in, lets the new-order poll report order 4001, opens the notification
	 * and presses Back there: the dashboard comes up and, once the store is loaded and the keeper
	 * is back from the shop settings it opens first, is resumed.
	 */
	static MainActivity openDashboard() {
		GlobalConstant.IN_MIANACTIVITY_TAG = false;
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() { // the phone plays the tone
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		logIn();
		Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = waitFor(new Callable<Notification>() {
			public Notification call() {
				return shadowOf(nm).getNotification(0);
			}
		});
		Activity newOrders = launch(shadowOf(n.contentIntent).getSavedIntent());
		newOrders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent toDashboard = shadowOf(newOrders).getNextStartedActivity();
		ActivityController<MainActivity> dashboard = Robolectric.buildActivity(MainActivity.class, toDashboard).setup();
		final MainActivity main = dashboard.get();
		assertEquals("com.app.bailingo2ostore.ui.ShopSetActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(SharedPreferencesSave.getInstance(main).getStringValue(Constant.Save_shop_status, ""));
			}
		});
		dashboard.pause().resume();
		return main;
	}

	static String opens(Activity a, int button) {
		click(a, button);
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void buttonsOpenTheirScreensAndANewOrderIsShown() {
		MainActivity main = openDashboard();
		assertEquals(".ui.ShopSetActivity", opens(main, R.id.shop_set_btn));
		assertEquals(".ui.ProductSendActivity", opens(main, R.id.product_publish_btn));
		assertEquals(".ui.FragmentProductManagerActivity", opens(main, R.id.product_manage_btn));
		assertEquals(".ui.AccountView", opens(main, R.id.order_manage_btn));
		assertEquals(".ui.AccountView", opens(main, R.id.enter_count_img));
		assertEquals(".ui.SpecialSellSpaceActivity", opens(main, R.id.special_sell_btn));
		assertEquals(".ui.ShopSettingActivity", opens(main, R.id.head_set));

		order("userName", "孙悦");
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		final TextView orderNum = (TextView) main.findViewById(R.id.Text_order_Num);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return orderNum.getText().toString().equals("有新订单");
			}
		});
		assertEquals(".ui.OrderNowActivity", opens(main, R.id.real_time_order_btn));
		assertEquals("", orderNum.getText().toString());
	}

	/** After a logout, Back on the new-order screen asks for the login on that screen, which leads to it. */
	@Test
	public void backWhileLoggedOutOffersTheLogin() {
		seededKeeperMain();
		prefs().saveBooleanValue(Constant.isLoginFlag, false); // logged out; the poll goes on with the keeper id
		Activity newOrders = launch(NewCurrOrderActivity.class);
		newOrders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(login.isShowing());
		assertFalse(newOrders.isFinishing());
		login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(".ui.LoginActivity", shadowOf(newOrders).getNextStartedActivity().getComponent().getShortClassName());
	}
}
