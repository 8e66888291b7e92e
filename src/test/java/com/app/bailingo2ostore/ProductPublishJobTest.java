/*
 * Exercises 商品发布 under Robolectric, from the main grid to the on-sale list. picker and
 * publishIntent walk the main grid to the category picker and its 水果 type, while onSaleList
 * reaches the on-sale list through 商品管理. choose taps the add tile and a popup button and returns
 * the started request; picture writes PNG files for camera and album answers, and fill sets the
 * four text fields. The tests cover a double tap on a type, a failed type load, rotation, and the
 * full publish flow. That flow runs through missing pictures, camera and album results, deletion
 * in the viewer, the input checks, the saved product, and a second publish.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.ui.ProductSendActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1 of the product jobs: 商品发布 from the main grid, through the category picker, to the on-sale list. */
public class ProductPublishJobTest extends AppTest {

	/**
	 * The clicked view is built from the adapter, so no layout pass is needed; idling the main
	 * looper then runs whatever the click posted before the caller checks.
	 */
	static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Items are compared through String.valueOf, which suits lists of plain strings; -1 means no
	 * item matched.
	 */
	static int indexOf(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only the newest toast counts, so the wait keeps going while a different toast is on top.
	 */
	static void waitForLatestToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The 分类商品 on-sale list, as 商品管理 → 分类商品 shows it. */
	static ListView onSaleList(Activity main) {
		// Position 2 of the main grid is 商品管理; rel_changjia on the next screen opens the lists.
		tapRow((AdapterView<?>) main.findViewById(R.id.gv_list_tabs), 2);
		Activity type = next(main);
		click(type, R.id.rel_changjia);
		final Activity manager = next(type);
		return waitFor(new Callable<ListView>() {
			public ListView call() {
				ListView l = (ListView) manager.findViewById(R.id.online_product_listview);
				// The footer also counts in the adapter, so a count above 1 means at least one
				// product row has arrived.
				return l.getAdapter() != null && l.getAdapter().getCount() > 1 ? l : null;
			}
		});
	}

	/** From 商品发布: the category picker's 商品分类 row, then the type 水果. */
	static Activity publishScreen(Activity main) {
		return launch(publishIntent(main));
	}

	private static Intent publishIntent(Activity main) {
		Activity fen = picker(main);
		ListView right = (ListView) fen.findViewById(R.id.kind_detil_list);
		// The started Intent is returned rather than launched, so callers can launch it or build a
		// controller from it.
		tapRow(right, indexOf(right, "水果"));
		return shadowOf(fen).getNextStartedActivity();
	}

	/** 商品发布's category picker, its 商品分类 row tapped once the types are there. */
	private static Activity picker(Activity main) {
		// Position 1 of the main grid is 商品发布.
		tapRow((AdapterView<?>) main.findViewById(R.id.gv_list_tabs), 1);
		final Activity fen = next(main);
		final ListView left = (ListView) fen.findViewById(R.id.kind_list);
		final ListView right = (ListView) fen.findViewById(R.id.kind_detil_list);
		assertEquals(2, left.getAdapter().getCount());
		waitFor(new Callable<Boolean>() { // the types arrive from the stand-in; tap again until they are there
			public Boolean call() {
				// Each poll taps 商品分类 again; the wait ends when the right list holds 4 types, and
				// entry 2 must then be 粮油.
				tapRow(left, indexOf(left, "商品分类"));
				return right.getAdapter().getCount() == 4;
			}
		});
		assertEquals("粮油", right.getAdapter().getItem(2));
		return fen;
	}

	@Test
	public void aDoubleTapOnATypeOpensOnePublishScreen() {
		Activity fen = picker(seededKeeperMain());
		ListView right = (ListView) fen.findViewById(R.id.kind_detil_list);
		int i = indexOf(right, "水果");
		// This first tap runs without idling the looper, so the second tap arrives before the
		// first one's work is done.
		right.performItemClick(right.getAdapter().getView(i, null, right), i, i);
		tapRow(right, i); // before the publish screen covers the picker
		assertEquals(ProductSendActivity.class, next(fen).getClass());
		// Exactly one ProductSendActivity is started; nothing further follows it.
		assertNull(shadowOf(fen).getNextStartedActivity());
	}

	@Test
	public void typesThatCannotLoadAreReported() {
		// The server object answers getProductTypeList with code 0, which the screen must report
		// as 服务器错误.
		server.fail("getProductTypeList", "0");
		Activity main = seededKeeperMain();
		tapRow((AdapterView<?>) main.findViewById(R.id.gv_list_tabs), 1);
		next(main);
		waitForToast("服务器错误");
	}

	/** Turning the phone on 商品发布 keeps one add tile. */
	@Test
	public void turningThePhoneKeepsOneAddTile() {
		// A controller built from publishIntent lets recreate replay a rotation.
		ActivityController<ProductSendActivity> send = Robolectric.buildActivity(ProductSendActivity.class,
				publishIntent(seededKeeperMain())).setup();
		send.recreate();
		// A count of 1 means the restored grid holds a single add tile, not two.
		assertEquals(1, ((GridView) send.get().findViewById(R.id.Prodcut_Grid_photoShow)).getAdapter().getCount());
	}

	/**
	 * Unlike the edit test's helper, this returns the File (a 40x30 PNG), so the camera step can
	 * rename it into place.
	 */
	private static File picture(String name, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** Taps the grid's add tile (the first) and picks camera (button1) or album (button2) in the popup. */
	private static IntentForResult choose(Activity send, int button) {
		GridView grid = (GridView) send.findViewById(R.id.Prodcut_Grid_photoShow);
		grid.getAdapter().getView(0, null, grid).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		// The request the popup button started; tests answer its intent through receiveResult.
		return shadowOf(send).getNextStartedActivityForResult();
	}

	private static void fill(Activity send, String name, String price, String stock) {
		((EditText) send.findViewById(R.id.input_product_name)).setText(name);
		((EditText) send.findViewById(R.id.input_product_price)).setText(price);
		((EditText) send.findViewById(R.id.input_product_inventory)).setText(stock);
		((EditText) send.findViewById(R.id.input_product_descibe)).setText("新疆库尔勒香梨");
	}

	@Test
	public void publishesProductWithPicturesAndRefusesBadInput() throws Exception {
		// Registers MediaScanner for the media authority; MediaScanner.scanned names the file the
		// camera step fills.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		Activity main = seededKeeperMain();
		Activity send = publishScreen(main);
		fill(send, "库尔勒香梨", "5.5", "60");
		// Submitting with no pictures yet must be refused with 没有产品图片.
		click(send, R.id.nav_done_button);
		waitForLatestToast("没有产品图片");

		// camera: the picture is written where the intent asks
		IntentForResult camera = choose(send, R.id.button1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = picture("shot.png", 0xFF33AA33);
		// Moving the shot to MediaScanner.scanned plays the camera writing its output where the
		// intent asked.
		assertTrue(shot.renameTo(new File(MediaScanner.scanned)));
		// The camera answers with null data, so the picture is taken from the file alone.
		shadowOf(send).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// album: the picked picture comes back as the result's data
		IntentForResult album = choose(send, R.id.button2);
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		shadowOf(send).receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("album.png", 0xFFCC3333))));
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) send.findViewById(R.id.Prodcut_Grid_photoShow);
		// Three tiles: the add tile, the camera shot and the album picture.
		assertEquals(3, grid.getAdapter().getCount());
		choose(send, R.id.button1); // a second shot gets a new file, not the album picture's
		assertEquals(0, new File(MediaScanner.scanned).length()); // created empty for the camera

		// view the pictures and delete the second (the album's) one: 取消 first, then again
		grid.getAdapter().getView(1, null, grid).performClick();
		// Tile 1 opens the viewer at the first of the two pictures, shown as 1/2.
		IntentForResult show = shadowOf(send).getNextStartedActivityForResult();
		Activity viewer = launch(show.intent);
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.nav_done_button)).getText().toString());
		((ViewPager) viewer.findViewById(R.id.gridViewProductPicture)).setCurrentItem(1);
		click(viewer, R.id.delet_image);
		// The negative button deletes nothing; the second tap's positive button then removes page
		// 2, leaving 1/1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click(viewer, R.id.delet_image);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.nav_done_button)).getText().toString());
		// The back key finishes the viewer, and its result intent is handed back to the publish
		// screen.
		viewer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(viewer.isFinishing());
		shadowOf(send).receiveResult(show.intent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
		// Two tiles remain: the add tile and the camera picture.
		assertEquals(2, grid.getAdapter().getCount());
		ImageView kept = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_grida_image);
		assertEquals(0xFF33AA33, ((BitmapDrawable) kept.getDrawable()).getBitmap().getPixel(0, 0)); // the camera's

		// the code's own checks
		fill(send, "库尔勒香梨", "5.5.0", "60");
		click(send, R.id.nav_done_button);
		// 5.5.0 has two points and is refused as a bad price format.
		waitForLatestToast("价格格式错误");
		fill(send, "库尔勒香梨", "5.5", "10001");
		click(send, R.id.nav_done_button);
		// 10001 is one over the stock limit of 10000.
		waitForLatestToast("产品库存不能大于10000");

		fill(send, "库尔勒香梨", "5.5", "60");
		click(send, R.id.nav_done_button);
		// With valid input and one picture the product is published and the screen finishes.
		waitForLatestToast("发布产品成功");
		assertTrue(send.isFinishing());
		Map<String, Object> p = server.product("库尔勒香梨");
		assertEquals("水果", p.get("typeName"));
		assertEquals("1", p.get("productEme"));
		assertEquals("60", String.valueOf(p.get("stockNumber")));
		assertEquals(5.5, ((Number) p.get("productsPrice")).doubleValue(), 0.001);
		assertEquals("新疆库尔勒香梨", p.get("productsDescription"));
		String image = (String) p.get("productsImage");
		// Only one picture is left, so the name has no comma, and it ends in .jpg although the
		// inputs were PNG files.
		assertTrue(image, image.endsWith(".jpg") && !image.contains(","));

		ListView onSale = onSaleList(main);
		// The new product is the first row of the on-sale list.
		View row = onSale.getAdapter().getView(0, null, onSale);
		assertEquals("库尔勒香梨", ((TextView) row.findViewById(R.id.p_fruit_name)).getText().toString());
		final File shown = new File(Constant.Save_product_img, image); // the picture, served back by the stand-in
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the picture file served back for the row is non-empty.
				return shown.length() > 0;
			}
		});

		// the same name again
		Activity again = publishScreen(main);
		fill(again, "库尔勒香梨", "6", "10");
		click(again, R.id.nav_done_button);
		waitForLatestToast("没有产品图片"); // the first product's pictures are gone with it
		IntentForResult pick = choose(again, R.id.button2);
		shadowOf(again).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture("album2.png", 0xFF3333CC))));
		click(again, R.id.nav_done_button);
		// A second product with the same name is refused once it has a picture.
		waitForLatestToast("不能上传相同产品");
		fill(again, "砀山酥梨", "6", "10");
		click(again, R.id.nav_done_button);
		// Renaming to 砀山酥梨 lets the same form publish.
		waitForLatestToast("发布产品成功");
		assertFalse(((String) server.product("砀山酥梨").get("productsImage")).contains(",")); // its one picture, once
	}
}
