/*
 * Tests for the password reminder, the account screen's figures and rows, and the password change,
 * all run against the test server. accountScreen skips the login screen by writing the login
 * preferences directly, then opens tile 4 of the main grid. Sent SMS texts are read back from
 * server.outbox.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Account jobs 5-7: find the password, the account screen, change the password. */
public class AccountScreenTest extends AppTest {
	private static final String PHONE = "13800138000";


	/**
	 * Reads element 1 of the outbox entry at index i.
	 */
	private static String sms(int i) {
		return server.outbox().get(i)[1];
	}

	/** Logged in as LoginActivity leaves it; the splash, the main grid, its tile 4. */
	private static Activity accountScreen() {
		SharedPreferencesSave prefs = SharedPreferencesSave.getInstance(RuntimeEnvironment.getApplication());
		prefs.saveBooleanValue(Constant.isLoginFlag, true);
		prefs.saveStringValue(Constant.USER_KEEP_ID, "1001");
		prefs.saveStringValue(Constant.Save_user_telphone, PHONE);
		prefs.saveStringValue(Constant.Save_Login_Password, "123456");
		Activity main = fromSplash();
		GridView grid = (GridView) main.findViewById(R.id.gv_list_tabs);
		// Position and id 4 pick the tile that opens the account screen; no item view is passed.
		grid.performItemClick(null, 4, 4);
		return next(main);
	}

	@Test
	public void findPasswordSendsItBySms() {
		// The stored phone is written before the splash runs, as an earlier login would have left
		// it.
		prefs().saveStringValue(Constant.Save_user_telphone, PHONE); // logged in on this phone before
		Activity first = fromSplash();
		click(first, R.id.login_btn);
		Activity login = next(first);
		click(login, R.id.query_user_pass);
		Activity find = next(login);
		type(find, R.id.qery_User_phone, PHONE);
		click(find, R.id.send_sysCode);
		final Activity query = next(find);
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the resend button waits a minute
		assertEquals("重新验证", ((TextView) query.findViewById(R.id.send_sysCode)).getText().toString());
		// Pressing resend soon after a code was sent is refused with a toast.
		click(query, R.id.send_sysCode);
		waitForToast("五分钟之类无需重新验证");
		String code = server.lastCode(PHONE);
		// Picks a code that cannot match the real one: 222222 if the server sent 111111, otherwise
		// 111111.
		type(query, R.id.input_code_editext, code.equals("111111") ? "222222" : "111111");
		click(query, R.id.backPsw_check_tBtn);
		waitForToast("验证码错误");
		type(query, R.id.input_code_editext, code);
		click(query, R.id.backPsw_check_tBtn);
		// The right code finishes the screen after the server answers, so the test waits for
		// finishing instead of checking at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return query.isFinishing();
			}
		});
		// The message at index 1 comes after the verification code and must contain the current
		// password 123456.
		assertTrue(sms(1).contains("您的登录密码是123456"));
	}

	@Test
	public void accountScreenShowsFiguresAndDoesItsRows() throws Exception {
		final Activity account = accountScreen();
		final RatingBar rating = (RatingBar) account.findViewById(R.id.Info_eva_shop_rating_item);
		// The figures arrive after the screen opens. Waiting for the rating to reach 4 makes sure
		// they are loaded before the text checks below.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rating.getRating() == 4f;
			}
		});
		assertEquals("1280.5", ((TextView) account.findViewById(R.id.info_shop_comm_men_info)).getText().toString());
		assertEquals("64.0", ((TextView) account.findViewById(R.id.info_shop_xiaosho_me_info)).getText().toString());
		assertEquals("32.0", ((TextView) account.findViewById(R.id.info_Cash_moneyShow)).getText().toString());
		assertEquals("32.0", ((TextView) account.findViewById(R.id.info_fixedCash_moneyShow)).getText().toString());

		click(account, R.id.rel_withdraw_deposit);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.Shop_chognzhi_total_money)).setText("20");
		((EditText) dlg.findViewById(R.id.Shop_chognzhi_auount_valus)).setText("6222020000000001");
		((EditText) dlg.findViewById(R.id.Shop_chognzhi_account_Name)).setText("张丽");
		((EditText) dlg.findViewById(R.id.Shop_bank_account_Name)).setText("工商银行");
		// A withdrawal of 20 must be recorded by the server with the typed card number and
		// confirmed by a toast.
		dlg.findViewById(R.id.Shop_Account_okBtn).performClick();
		waitForToast("1-2天之内会收款通知！");
		Map<String, Object> w = server.withdrawals().get(0);
		assertEquals("6222020000000001", w.get("cardNo"));

		click(account, R.id.rel_recharge);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dlg.findViewById(R.id.Shop_pay_total_money)).setText("50");
		// After the negative button, the server holds one payment whose total_fee is the typed 50
		// written with two decimals, and the cancel toast is shown.
		dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("用户取消支付");
		assertEquals("50.00", server.payments().get(0).get("total_fee"));

		// The file is placed in Constant.Save_product_img, one of the folders ImageUtils.delCache
		// empties, so its removal shows the clear-cache row worked.
		File cached = new File(Constant.Save_product_img, "p.png");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		click(account, R.id.rel_clear_photo);
		waitForToast("图片缓存已清除");
		assertFalse(cached.exists());

		click(account, R.id.rel_about_us);
		assertEquals("关于我们", ((TextView) next(account).findViewById(R.id.nav_text)).getText().toString());

		// Logging out opens the login screen and saves the flag as false. Reading it with a
		// default of true proves a value was written.
		click(account, R.id.liny_exit);
		assertEquals("LoginActivity", next(account).getClass().getSimpleName());
		assertFalse(SharedPreferencesSave.getInstance(account).getBooleanValue(Constant.isLoginFlag, true));
	}

	@Test
	public void withdrawingUnderTheMinimumOpensNoForm() {
		// A store balance of 5.0 is below the withdrawal minimum. The wait makes sure the screen
		// shows that balance before the row is tapped.
		server.store("鲜果店").put("liuDongComm", 5.0);
		final Activity account = accountScreen();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) account.findViewById(R.id.info_Cash_moneyShow)).getText().toString().equals("5.0");
			}
		});
		click(account, R.id.rel_withdraw_deposit);
		waitForToast("金额太小不能提现");
		// The refusal happens before any form dialog is built.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void changedPasswordLogsInAndOldOneNoLonger() {
		Activity account = accountScreen();
		click(account, R.id.rel_change_password);
		Activity change = next(account);
		type(change, R.id.input_password_edit, "123456");
		type(change, R.id.new_password_edit, "654321");
		click(change, R.id.change_done_btn);
		Activity back = next(change);
		// The SMS code is typed into qery_User_phone_edit on the next screen to confirm the
		// change.
		type(back, R.id.qery_User_phone_edit, server.lastCode(PHONE));
		click(back, R.id.send_QueryPSW_Btn);
		waitForToast("更新密码成功");
		assertEquals("654321", server.keeper(PHONE).get("password"));

		// The old password must now fail, and the new one must reach the main screen.
		Activity login = next(back); // the login screen follows the change
		type(login, R.id.Shop_loginPassword, "123456");
		click(login, R.id.Shp_loginButn);
		waitForToast("登陆失败...");
		type(login, R.id.Shop_loginPassword, "654321");
		click(login, R.id.Shp_loginButn);
		assertEquals("BLMainActivity", next(login).getClass().getSimpleName());
	}
}
