/*
 * Robolectric tests that walk the keeper's login, registration and shop application screens from
 * the splash screen against the test server. They check the next screen, toasts, dialogs, saved
 * preferences and the records the server holds. Each test sets up server state with
 * setKeeperStatus or fail, then drives the screens with the inherited type, click and next
 * helpers.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.app.bailingo2ostore.activity.BLMainActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.ui.FirstActivity;
import com.app.bailingo2ostore.ui.Identity_Apply_activity;
import com.app.bailingo2ostore.ui.LoginActivity;
import com.app.bailingo2ostore.ui.RegistActivitOne;
import com.app.bailingo2ostore.ui.RegistActivitThree;
import com.app.bailingo2ostore.ui.RegistActivitTwo;
import com.app.bailingo2ostore.ui.SelectAlbumActivity;
import com.app.bailingo2ostore.ui.ShopApplyOne;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs 1-4: log in, routing by the keeper's status, registration, the shop application. */
public class AccountLoginTest extends AppTest {


	/**
	 * Fills both login fields and presses the login button; callers then check the toast or the
	 * screen that follows.
	 */
	private static void login(LoginActivity login, String phone, String password) {
		type(login, R.id.Shop_loginName, phone);
		type(login, R.id.Shop_loginPassword, password);
		click(login, R.id.Shp_loginButn);
	}

	/** Splash, first screen, login screen; logs in with these. */
	private static LoginActivity loginFromStart(String phone, String password) {
		// fromSplash returns a plain Activity, hence the cast to the first screen's class.
		FirstActivity first = (FirstActivity) fromSplash();
		click(first, R.id.login_btn);
		LoginActivity login = next(first);
		login(login, phone, password);
		return login;
	}

	private static AlertDialog waitForDialog(final String message) {
		// Polls until the newest AlertDialog is showing with exactly this message, then returns it
		// so the test can press its buttons. Hidden dialogs, or those with other text, do not
		// match.
		return waitFor(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString()) ? d : null;
			}
		});
	}


	@Test
	public void keeperLogsInAndTheNextStartOpensTheMainScreen() {
		FirstActivity first = (FirstActivity) fromSplash();
		click(first, R.id.login_btn);
		LoginActivity login = next(first);
		// Each bad input is tried on the same screen and must give its own toast before the next
		// one: an empty phone, a ten-digit number, then a wrong password.
		login(login, "", "123456");
		waitForToast("电话号码为空");
		login(login, "2380013800", "123456");
		waitForToast("号码不正确");
		login(login, "13800138000", "654321");
		waitForToast("登陆失败...");
		login(login, "13800138000", "123456");
		// A good login opens the main screen and saves the login flag and the keeper id 1001.
		assertTrue(next(login) instanceof BLMainActivity);
		assertTrue(prefs().getBooleanValue(Constant.isLoginFlag, false));
		assertEquals("1001", prefs().getStringValue(Constant.USER_KEEP_ID, ""));
	}

	@Test
	public void loginWithTheServerOutOfReachSaysSo() {
		// The login call is made to fail, and afterwards the loading dialog must be closed rather
		// than left open.
		server.fail("shopKeepLogin", "cut");
		loginFromStart("13800138000", "123456");
		waitForToast("服务器异常情况 or 网络异常");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loginRoutesByTheKeepersStatus() {
		// Status 0 goes straight to the shop application. Status 2 shows a rejection dialog whose
		// positive button leads there. Status 3 shows the under-review dialog.
		server.setKeeperStatus("13800138000", "0");
		assertTrue(next(loginFromStart("13800138000", "123456")) instanceof ShopApplyOne);

		server.setKeeperStatus("13800138000", "2");
		LoginActivity login = loginFromStart("13800138000", "123456");
		waitForDialog("申请开店审核未通过").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(next(login) instanceof ShopApplyOne);

		server.setKeeperStatus("13800138000", "3");
		loginFromStart("13800138000", "123456");
		waitForDialog("店铺正在审核中,请耐心等待");
	}

	@Test
	public void newKeeperRegistersWithAnSmsCodeAndLogsIn() {
		String phone = "13912340000";
		FirstActivity first = (FirstActivity) fromSplash();
		click(first, R.id.regist_btn);
		RegistActivitOne one = next(first);
		type(one, R.id.store_regist_number, phone);
		click(one, R.id.store_regist_btn);
		RegistActivitTwo two = next(one);
		String code = server.lastCode(phone);
		// Picks a code that cannot match the real one: 111111 if the server sent 000000, otherwise
		// 000000.
		type(two, R.id.input_regist_smscode, code.equals("000000") ? "111111" : "000000");
		click(two, R.id.Regist_Next_Two);
		waitForToast("验证码错误！请重新填写");
		type(two, R.id.input_regist_smscode, code);
		click(two, R.id.Regist_Next_Two);
		RegistActivitThree three = next(two);
		type(three, R.id.store_regsit_pws, "abc123");
		type(three, R.id.store_user_invitcode, "INV88");
		click(three, R.id.store_user_regist);
		LoginActivity login = next(three);
		// The new keeper is stored at status 0 with its invitation code, and the login screen
		// opens with the phone and password already filled in.
		Map<String, Object> keeper = server.keeper(phone);
		assertEquals("0", keeper.get("status"));
		assertEquals("INV88", keeper.get("invitationCode"));
		assertEquals(phone, ((EditText) login.findViewById(R.id.Shop_loginName)).getText().toString());
		assertEquals("abc123", ((EditText) login.findViewById(R.id.Shop_loginPassword)).getText().toString());
		click(login, R.id.Shp_loginButn);
		// Status 0 sends the freshly registered keeper to the shop application.
		assertTrue(next(login) instanceof ShopApplyOne);
	}

	@Test
	public void shopApplicationUploadsBothIdCardsAndPutsTheKeeperUnderReview() throws Exception {
		server.setKeeperStatus("13800138000", "0");
		// Registers the MediaScanner test provider under the media authority; the camera file's
		// path is then read from MediaScanner.scanned.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		LoginActivity login = loginFromStart("13800138000", "123456");
		ShopApplyOne apply = next(login);
		click(apply, R.id.Shop_agree_Btn);
		Identity_Apply_activity identity = next(apply);

		// the front from the camera: it writes the picture into the file the intent names
		click(identity, R.id.load_one);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.button1).performClick();
		// The intent the app started must be a camera capture.
		Intent camera = shadowOf(identity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File front = new File(MediaScanner.scanned);
		// The picture is written before receiveResult, so the file already has content when the
		// app handles RESULT_OK.
		writePicture(front);
		shadowOf(identity).receiveResult(camera, Activity.RESULT_OK, null);

		pickFromAlbum(identity, R.id.load_two, "id_back.png");

		click(identity, R.id.nav_done_button);
		LoginActivity again = next(identity);
		Map<String, Object> keeper = server.keeper("13800138000");
		// Submitting both pictures moves the keeper to status 3 and stores the two file names
		// comma-joined, front first. Logging in again then shows the review dialog.
		assertEquals("3", keeper.get("status"));
		assertEquals(front.getName() + ",id_back.png", keeper.get("idCardImages"));
		click(again, R.id.Shp_loginButn);
		waitForDialog("店铺正在审核中,请耐心等待");
	}

	@Test
	public void bothIdCardsFromTheAlbumAndAFailedSubmitCanBeSentAgain() throws Exception {
		server.setKeeperStatus("13800138000", "0");
		ShopApplyOne apply = next(loginFromStart("13800138000", "123456"));
		click(apply, R.id.Shop_agree_Btn);
		Identity_Apply_activity identity = next(apply);
		pickFromAlbum(identity, R.id.load_one, "id_front.png");
		pickFromAlbum(identity, R.id.load_two, "id_back.png");

		// Only the idenCardImg call fails. The error toast must appear and the loading dialog must
		// close, so the same screen can submit again.
		server.fail("idenCardImg", "0");
		click(identity, R.id.nav_done_button);
		waitForToast("服务器错误");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// After reset the status is set to 0 again, as at the start of the test, and the second
		// submit must still carry both album pictures picked before.
		server.reset(); // the server works again
		server.setKeeperStatus("13800138000", "0");
		click(identity, R.id.nav_done_button);
		next(identity);
		assertEquals("id_front.png,id_back.png", server.keeper("13800138000").get("idCardImages"));
	}

	/** Picks this picture for the photo behind the button, from the album: the picker hands back a file. */
	private static void pickFromAlbum(Identity_Apply_activity identity, int button, String name) throws Exception {
		click(identity, button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.button2).performClick();
		Intent toAlbum = shadowOf(identity).getNextStartedActivity();
		// The album screen is launched from the intent the app fired, then receives the picker's
		// result as a file URI.
		SelectAlbumActivity album = launch(toAlbum);
		Intent pick = shadowOf(album).getNextStartedActivity();
		File picked = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
		writePicture(picked);
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The album screen must be finishing once it has a picture. Only after that does the
		// identity screen get its own result, with no data.
		assertTrue(album.isFinishing());
		shadowOf(identity).receiveResult(toAlbum, Activity.RESULT_OK, null);
	}

	/** Writes a picture as the camera or the gallery would: into a folder that is there. */
	private static void writePicture(File f) throws Exception {
		// A 40x30 bitmap encoded as PNG gives the app a decodable picture rather than an empty
		// file.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
