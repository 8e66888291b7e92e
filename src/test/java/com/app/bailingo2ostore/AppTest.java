package com.app.bailingo2ostore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StoreServer;

/** Base of the job tests: the stand-in server is running, and screens are followed as the phone would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StoreServer server;

	@Before
	public void startServer() {
		server = StoreServer.start();
		server.reset();
	}

	protected static SharedPreferencesSave prefs() {
		return SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The program's start: the splash, then the screen it opens. */
	protected static <T extends Activity> T fromSplash() {
		Activity splash = launch(SplanActivity.class);
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		return next(splash);
	}

	/** The seeded keeper (store set up) as LoginActivity leaves him: the splash leads to the main grid, which saves the store id. */
	protected static Activity seededKeeperMain() {
		Constant.bmp.clear(); // a fresh process starts with empty shared lists
		Constant.addBmp.clear();
		prefs().saveStringValue(Constant.STATUS, "1");
		prefs().saveStringValue(Constant.USER_KEEP_ID, "1001");
		prefs().saveStringValue("storeId", "2001");
		prefs().saveStringValue(Constant.Save_user_telphone, "13800138000");
		prefs().saveBooleanValue(Constant.isLoginFlag, true);
		Activity main = fromSplash();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "2001".equals(prefs().getStringValue(Constant.STORE_ID, ""));
			}
		});
		return main;
	}

	/** A customer orders from the seeded store (2001); kv are more of the order's fields, name then value. */
	protected static String order(String... kv) {
		Map<String, Object> o = new HashMap<String, Object>();
		o.put("storeModel", Collections.singletonMap("storeId", "2001"));
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		return server.addOrder(o);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The phone's media scanner, which the platform asks (for an app targeting before 30) to turn
	 * the camera intent's file:// output into a content:// one: keeps the file for the "camera".
	 */
	public static class MediaScanner extends ContentProvider {
		static String scanned;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Starts the activity of the intent, as the system would, and brings it to the front. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Follows the screen that the activity started last (waiting for it); fails when there is none. */
	protected static <T extends Activity> T next(final Activity from) {
		Intent intent = waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(from).getNextStartedActivity();
			}
		});
		return launch(intent);
	}

	/** Runs the main looper and lets the worker threads go on until the condition gives a value. */
	protected static <V> V waitFor(Callable<V> condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				V v = condition.call();
				if (v != null && !Boolean.FALSE.equals(v)) {
					return v;
				}
			} catch (Exception ignored) {
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a toast with this text has been shown. */
	protected static void waitForToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
