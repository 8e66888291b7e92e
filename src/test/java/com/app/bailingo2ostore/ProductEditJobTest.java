/*
 * Drives the product edit screen under Robolectric, from a product's row to the saved change.
 * productLists walks the main grid to the on-sale and off-shelf lists, and row finds a product's
 * row, scrolling the list when needed. picture and addPicture feed PNG files into the form through
 * the gallery result. Each test taps a row, fetches the row again, then taps its update_pro_layout
 * button to open ProductUpdateActivity. The tests check the form filled from the product, change
 * fields and pictures, and read the saved product back from the shared server object.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.ProductsModel;
import com.app.bailingo2ostore.ui.ProductUpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 3: a row's edit opens the product's form and pictures; the changes reach the stand-in and the list. */
public class ProductEditJobTest extends AppTest {

	/** The main grid's 商品管理, then 分类商品: the on-sale and off-shelf lists. */
	static FragmentActivity productLists() {
		// Starts from the seeded keeper's main screen; the overload below takes a main screen for
		// tests that need it again afterwards, as backButtonLeavesNoPicturesBehind does.
		return productLists(seededKeeperMain());
	}

	static FragmentActivity productLists(Activity main) {
		GridView grid = (GridView) main.findViewById(R.id.gv_list_tabs);
		// Position 2 of the main grid is 商品管理; the same number is passed as both position and row
		// id.
		grid.performItemClick(null, 2, 2);
		Activity type = next(main);
		click(type, R.id.rel_changjia);
		// The lists activity is the one started by the rel_changjia tap on the category screen.
		return next(type);
	}

	/** The row of the list showing this product name, once it is there. */
	static View row(final Activity a, final int listId, final int nameId, final String name) {
		// A null result means the row is not there yet, so waitFor polls again and the list's
		// asynchronous load and the scroll below get another turn.
		return waitFor(new Callable<View>() {
			public View call() {
				ListView list = (ListView) a.findViewById(listId);
				// Only children already laid out are searched, so a row scrolled off screen is
				// found only after the scroll below and a later poll.
				for (int i = 0; i < list.getChildCount(); i++) {
					TextView t = (TextView) list.getChildAt(i).findViewById(nameId);
					if (t != null && name.equals(t.getText().toString())) {
						return list.getChildAt(i);
					}
				}
				// not on screen: scroll the list to it (laid out when the looper runs)
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					Object item = list.getAdapter().getItem(i);
					if (item instanceof ProductsModel && name.equals(((ProductsModel) item).getProductsName())) {
						list.setSelection(i);
					}
				}
				return null;
			}
		});
	}

	/**
	 * Writes a 40x40 PNG of one colour into the cache directory; a later call with the same name
	 * overwrites the file. It returns a file Uri, the form a gallery answer carries as its data.
	 */
	static Uri picture(String name, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	/** Adds a picture through the placeholder tile, the popup's 从相册选择 and the gallery's answer. */
	static void addPicture(Activity edit, GridView grid, Uri picture) {
		// Child 0 is the placeholder tile, so the grid must already be laid out or getChildAt
		// returns null.
		grid.getChildAt(0).performClick();
		// button2 in the popup is 从相册选择; the popup is the latest one the application's shadow
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button2).performClick();
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowLooper.idleMainLooper();
		// A fresh measure and layout at 480x400 lets getChildCount and getChildAt include the tile
		// the new picture adds.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 400);
	}

	@Test
	public void editProductFromItsRow() throws Exception {
		final FragmentActivity lists = productLists();
		View row = row(lists, R.id.online_product_listview, R.id.p_fruit_name, "红富士苹果");
		// The tap opens the row's panel; the row is looked up again so the edit button comes from
		// the row as it is after the tap.
		row.performClick();
		row = row(lists, R.id.online_product_listview, R.id.p_fruit_name, "红富士苹果");
		row.findViewById(R.id.update_pro_layout).performClick();
		final Activity edit = next(lists);

		// the form and the picture come from the product; the type list from the stand-in
		assertEquals("红富士苹果", ((TextView) edit.findViewById(R.id.update_product_name)).getText().toString());
		// 6.8 and 120 are the seeded price and stock of this product.
		assertEquals("6.8", ((TextView) edit.findViewById(R.id.update_product_price)).getText().toString());
		assertEquals("120", ((TextView) edit.findViewById(R.id.input_product_inventory)).getText().toString());
		final Spinner types = (Spinner) edit.findViewById(R.id.update_pro_type);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The spinner fills asynchronously; the wait ends once its adapter holds 5
				// entries.
				return types.getAdapter() != null && types.getAdapter().getCount() == 5;
			}
		});
		assertEquals(0, types.getSelectedItemPosition());
		final GridView grid = (GridView) edit.findViewById(R.id.update_pro_gridview);
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 400);
		// Two children: the add tile and the product's one picture.
		assertEquals(2, grid.getChildCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the product's picture is stored under Constant.Save_product_img
				// before pictures are added.
				return new File(Constant.Save_product_img + "apple.png").isFile();
			}
		});

		// two pictures from the album; the viewer shows the three and deletes the second new one
		addPicture(edit, grid, picture("red.png", 0xffcc2222));
		addPicture(edit, grid, picture("blue.png", 0xff2222cc));
		// Four tiles: the add tile, the apple picture and the two album pictures.
		assertEquals(4, grid.getChildCount());
		// Child 1 is the first picture, so the viewer opens at 1/3.
		grid.getChildAt(1).performClick();
		Intent viewerIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		Activity viewer = launch(viewerIntent);
		assertEquals("1/3", ((TextView) viewer.findViewById(R.id.nav_done_button)).getText().toString());
		((ViewPager) viewer.findViewById(R.id.gridViewProductPicture)).setCurrentItem(2);
		// Page 2 is the second album picture; confirming the dialog removes it and the counter
		// becomes 1/2.
		click(viewer, R.id.delet_image);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("1/2", ((TextView) viewer.findViewById(R.id.nav_done_button)).getText().toString());
		shadowOf(edit).receiveResult(viewerIntent, Activity.RESULT_OK, new Intent());

		// name, price, stock and type changed, then 完成修改
		((TextView) edit.findViewById(R.id.update_product_name)).setText("烟台苹果");
		((TextView) edit.findViewById(R.id.update_product_price)).setText("7.5");
		((TextView) edit.findViewById(R.id.input_product_inventory)).setText("90");
		// Position 1 is the type saved as 蔬菜 with id 2; idling the looper lets the spinner's
		// selection callback run before submitting.
		types.setSelection(1);
		ShadowLooper.idleMainLooper();
		// pro_down_or_up is the 完成修改 button.
		click(edit, R.id.pro_down_or_up);
		waitForToast("修改产品成功");

		// The product is looked up by its new name; id 3001 being unchanged shows the existing
		// product was updated, not added.
		Map<String, Object> p = server.product("烟台苹果");
		assertEquals("3001", String.valueOf(p.get("productsId")));
		assertEquals("7.5", String.valueOf(p.get("productsPrice")));
		assertEquals("90", String.valueOf(p.get("stockNumber")));
		assertEquals("蔬菜", p.get("typeName"));
		assertEquals("2", p.get("productsTypeId"));
		// productsImage is comma-joined: apple.png, then one album picture saved under a crop_
		// name, so two entries after the deletion.
		String[] images = String.valueOf(p.get("productsImage")).split(",");
		assertEquals(2, images.length);
		assertTrue(images[0], images[0].endsWith("apple.png"));
		assertTrue(images[1], images[1].startsWith("crop_"));
		// A successful save also finishes the edit screen.
		assertTrue(edit.isFinishing());

		// the on-sale list reloads and shows the change
		row(lists, R.id.online_product_listview, R.id.p_fruit_name, "烟台苹果");
	}

	/** The form's own back button drops its pictures: 商品发布 then starts with its add tile alone. */
	@Test
	public void backButtonLeavesNoPicturesBehind() {
		Activity main = seededKeeperMain();
		FragmentActivity lists = productLists(main);
		row(lists, R.id.online_product_listview, R.id.p_fruit_name, "红富士苹果").performClick();
		row(lists, R.id.online_product_listview, R.id.p_fruit_name, "红富士苹果").findViewById(R.id.update_pro_layout).performClick();
		// back_linear_nav leaves the form without saving; the publish screen opened next must show
		// only its add tile (count 1).
		click(next(lists), R.id.back_linear_nav);
		Activity send = ProductPublishJobTest.publishScreen(main);
		assertEquals(1, ((GridView) send.findViewById(R.id.Prodcut_Grid_photoShow)).getAdapter().getCount());
	}

	/** Turning the phone on the form keeps its pictures in the grid. */
	@Test
	public void turningThePhoneKeepsThePictures() {
		FragmentActivity lists = productLists();
		row(lists, R.id.online_product_listview, R.id.p_fruit_name, "红富士苹果").performClick();
		row(lists, R.id.online_product_listview, R.id.p_fruit_name, "红富士苹果").findViewById(R.id.update_pro_layout).performClick();
		// The Intent the edit tap started is built into a controller instead of through next, so
		// the test can call recreate on it.
		ActivityController<ProductUpdateActivity> edit = Robolectric.buildActivity(ProductUpdateActivity.class,
				shadowOf(lists).getNextStartedActivity()).setup();
		// recreate runs the save-and-restore path of a rotation.
		edit.recreate();
		// the add tile and the apple's picture
		assertEquals(2, ((GridView) edit.get().findViewById(R.id.update_pro_gridview)).getAdapter().getCount());
	}

	/** An off-shelf product: 完成修改 is there too, an unchanged album keeps the pictures, the off-shelf list reloads. */
	@Test
	public void editOffShelfProduct() {
		final FragmentActivity lists = productLists();
		// Radio_but_02 switches to the off-shelf tab, whose rows are in sold_out_product_listview.
		click(lists, R.id.Radio_but_02);
		View row = row(lists, R.id.sold_out_product_listview, R.id.p_fruit_name, "有机白菜");
		row.performClick();
		row(lists, R.id.sold_out_product_listview, R.id.p_fruit_name, "有机白菜").findViewById(R.id.update_pro_layout).performClick();
		Activity edit = next(lists);
		((TextView) edit.findViewById(R.id.input_product_inventory)).setText("25");
		// The submit button must be shown for an off-shelf product too.
		assertTrue(edit.findViewById(R.id.pro_down_or_up).isShown());
		click(edit, R.id.pro_down_or_up);
		waitForToast("修改产品成功");
		Map<String, Object> p = server.product("有机白菜");
		assertEquals("25", String.valueOf(p.get("stockNumber")));
		// With the pictures untouched, productsImage keeps its single stored name.
		assertEquals("cabbage.png", p.get("productsImage"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// row is itself a wait; the outer wait polls again until the reloaded off-shelf
				// row shows stock 25.
				View r = row(lists, R.id.sold_out_product_listview, R.id.p_fruit_name, "有机白菜");
				return "25".equals(((TextView) r.findViewById(R.id.p_fruit_inventory)).getText().toString());
			}
		});
	}
}
