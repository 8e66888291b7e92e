package com.app.bailingo2ostore.service;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.ListView;

import com.app.bailingo2ostore.AppTest;
import com.app.bailingo2ostore.OrderListJobTest;
import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.SplanActivity;
import com.app.bailingo2ostore.constants.GlobalConstant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.ui.NewCurrOrderActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Order job 3: the new-order poll, started by the splash before any login, announces a new order once.
 * In the service package to see the poll's answer (MessageService.reuslt).
 */
public class OrderNotifyJobTest extends AppTest {

	/** Lets the poll's 30 s pass and waits for its answer to be handled (a new order: the phone vibrated); gives the answer's CODE. */
	static String poll(final MessageService service) {
		final AnalyticalResult before = service.reuslt;
		final ShadowVibrator vibrator = shadowOf((Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE));
		ShadowLooper.idleMainLooper(30, SECONDS);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return service.reuslt != before && (!"1".equals(service.reuslt.getCODE()) || vibrator.getPattern() != null);
			}
		});
		return service.reuslt.getCODE();
	}

	@Test
	public void announcesANewOrderOnceAfterAFirstLogin() {
		Application app = RuntimeEnvironment.getApplication();
		GlobalConstant.IN_MIANACTIVITY_TAG = false; // static: no ui.MainActivity shown yet in this run
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the tone of raw/wangwangsent
		Activity splash = launch(SplanActivity.class);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(MessageService.class.getName(), start.getComponent().getClassName());
		MessageService service = Robolectric.buildService(MessageService.class, start).create().startCommand(0, 1).get();
		ShadowLooper.idleMainLooper(2000, MILLISECONDS); // the splash's delay; the poll finds no keeper yet
		Activity first = next(splash);
		first.findViewById(R.id.login_btn).performClick();
		OrderListJobTest.login(next(first));

		assertEquals("1", poll(service));
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		assertArrayEquals(new long[] { 1000, 50, 50, 100, 50 }, vibrator.getPattern());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(nm);
		assertEquals(1, notifications.size());
		Notification n = notifications.getNotification(0);
		Activity newOrders = launch(shadowOf(n.contentIntent).getSavedIntent());
		ListView list = (ListView) newOrders.findViewById(R.id.new_time_order_listView);
		assertEquals("李明|红富士苹果  香蕉  |总计：￥20.60|2015-02-12 10:20:00|未发货", OrderListJobTest.rows(list, 3).get(0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("李明", OrderListJobTest.text(next(newOrders), R.id.show_consigne_name_hist));

		nm.cancelAll();
		ShadowVibrator.reset();
		assertEquals("0", poll(service));
		assertEquals(0, notifications.size());
		assertNull(vibrator.getPattern());
	}

	/** The new-order screen's list fails on the server, or comes with an order it can't read: the loading ends with a message. */
	@Test
	public void newOrderScreenEndsItsLoadingWhenTheListFails() {
		seededKeeperMain();
		server.fail("getStoreOrderList", "0");
		launch(NewCurrOrderActivity.class);
		waitForToast("服务器错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		server.reset();
		order("orderTotalPrice", "20.6元");
		launch(NewCurrOrderActivity.class);
		waitForToast("获取失败");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
