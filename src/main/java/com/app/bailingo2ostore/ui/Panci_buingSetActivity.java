/*
 * Lets the user pick a start and end time for a group-buying activity through two date-time picker
 * dialogs, and checks each pick before showing it. headNavigation fills the header and sets the
 * two fields to now and to two days later. onTouch opens a picker for whichever field is pressed.
 * Its 设置 handler reads the picked value from Constant.consTime, compares it with the current
 * minute and with the other field, and writes it back only if it passes. The fields hold the
 * accepted values, while cal, now, startTime and endTime are scratch state that each press
 * rewrites.
 */
package com.app.bailingo2ostore.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.uitl.DateTimePickDialogUtil;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
*拼单中产品拼单活动
* */
public class Panci_buingSetActivity extends BaseActivity implements
		View.OnTouchListener {
	private TextView nav_back; // 返回按钮
	private TextView nav_text; // 标题
	private TextView nav_done_btn; // 完成按钮
	private LinearLayout back_liear_back; // 返回
	private EditText product_pancibuying_startime; // 拼单开始时间
	private EditText product_pancibuying_endtime;// 拼单结束时间
	private Calendar cal;
	/**
	 * Both the strings built here and the picked values are parsed with this format, and every
	 * check compares the resulting milliseconds, so seconds never count.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String now;
	private String startTime;
	private String endTime;
	private ToastUtil toast = new ToastUtil(this);


	/*
	 * 头部导航布局
	 */
	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back); // 返回按钮
		nav_text = (TextView) findViewById(R.id.nav_text); // 标题
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button); // 完成按钮
		back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav); // 返回
		nav_text.setText("抢购活动");
		nav_done_btn.setText("完成");
		nav_text.setOnClickListener(this);
		nav_done_btn.setOnClickListener(this);
		back_liear_back.setOnClickListener(this);
		product_pancibuying_startime = (EditText) findViewById(R.id.product_pancibuying_startime);
		product_pancibuying_endtime = (EditText) findViewById(R.id.product_pancibuying_endtime);
		// cal holds the opening time here; the dialogs below take it again when 设置 is pressed, so
		// the lower limit is the time then.
		cal = Calendar.getInstance();
		String year = cal.get(Calendar.YEAR) + "-";
		String month = cal.get(Calendar.MONTH) + 1 + "-";
		String day = cal.get(Calendar.DAY_OF_MONTH) + " ";
		String Hour = cal.get(Calendar.HOUR_OF_DAY) + "";
		String Minute = cal.get(Calendar.MINUTE) + "";
		// The parts are joined without zero padding, so 9:05 reads "9:5"; df still parses such
		// text to the same minute.
		startTime = year + month + day + Hour + ":" + Minute;
		// The end is two days later, into the next month or year where it runs over: 30 Jan gives
		// 1 Feb. Hour and minute stay as they are.
		Calendar end = (Calendar) cal.clone();
		end.add(Calendar.DAY_OF_MONTH, 2);
		endTime = end.get(Calendar.YEAR) + "-" + (end.get(Calendar.MONTH) + 1) + "-"
				+ end.get(Calendar.DAY_OF_MONTH) + " " + Hour + ":"
				+ Minute;
		product_pancibuying_startime.setText(startTime);
		product_pancibuying_endtime.setText(endTime);
		// Touches on the fields open the pickers; see onTouch.
		product_pancibuying_startime.setOnTouchListener(this);
		product_pancibuying_endtime.setOnTouchListener(this);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.panci_buying_set);
		// Both exits below, the back button and the back key, remove the activity from this list
		// again before finish.
		BaiLingApp.getsInstance().addActivity(this);
		headNavigation();

	}

	/**
	 * 点击处理
	 * 返回按钮跟完成按钮
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == nav_back || v == back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			// Called after finish so the closing uses the slide-down animation.
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		if(v==nav_done_btn){
			// The fields hold the accepted times; startTime and endTime may hold a rejected pick.
			toast.showToast("startTime=="+product_pancibuying_startime.getText()+"--endTime=="+product_pancibuying_endtime.getText());
		}
	}

	/*
	 * 弹出可视化控件处理
	 * 1.设置开始时间跟结束时间
	 * 2.设置开始时间不能小于当前时间
	 *
	 * */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press opens a dialog; move and up events fall through to return true and are
		// consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (v.getId() == product_pancibuying_startime.getId()) {
				// The press is passed to the field by hand because this listener returns true,
				// which keeps the field from handling it itself.
				product_pancibuying_startime.onTouchEvent(event);
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Panci_buingSetActivity.this);
				// The builder comes back bound to the start field; only the two buttons are added
				// here.
				AlertDialog.Builder build = dateTimePicKDialog
						.dateTimePicKDialog(product_pancibuying_startime);
				build.setPositiveButton("设置",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								// If the picked text is empty or malformed, parse throws and the
								// catch leaves the field unchanged.
								startTime = Constant.consTime;
								endTime = product_pancibuying_endtime.getText().toString();
								cal = Calendar.getInstance();
								// now is rebuilt at each 设置 press, to the minute, in the same
								// unpadded form as the defaults.
								now = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
										+ cal.get(Calendar.DAY_OF_MONTH) + " "
										+ cal.get(Calendar.HOUR_OF_DAY) + ":"
										+ cal.get(Calendar.MINUTE);

								try {
									//判断开始时间跟结束时间
									if(df.parse(startTime).getTime() < df.parse(now).getTime()){
										toast.showToast("不能小于当前时间");
									}else if(!product_pancibuying_startime.getText().toString().equals("")){
										if(df.parse(startTime).getTime() > df.parse(endTime).getTime()){
											toast.showToast("不能大于结束时间");
										}else{
											product_pancibuying_startime.setText(startTime);
										}
									}else{
										// An empty start field takes the pick with no check
										// against the end.
										product_pancibuying_startime.setText(startTime);

									}



								} catch (Exception e) {
									e.printStackTrace();
								}



							}
						});

				build.setNegativeButton("取消",	new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								// Cancel writes nothing, so the field keeps its last accepted
								// value.
								dialog.cancel();
							}
						});

				Dialog dialog = build.create();
				dialog.show();
			}
			if (v.getId() == product_pancibuying_endtime.getId()) {
				product_pancibuying_endtime.onTouchEvent(event);
				// Clears any value left by an earlier pick before this picker opens.
				Constant.consTime="";
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						Panci_buingSetActivity.this);
				AlertDialog.Builder buile = dateTimePicKDialog
						.dateTimePicKDialog(product_pancibuying_endtime);
				buile.setPositiveButton("设置",	new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								// The same checks as the start dialog, with the roles swapped: the
								// end must not be before now or before the start field.
								endTime= Constant.consTime;
								startTime = product_pancibuying_startime.getText().toString();
								cal = Calendar.getInstance();
								now = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
										+ cal.get(Calendar.DAY_OF_MONTH) + " "
										+ cal.get(Calendar.HOUR_OF_DAY) + ":"
										+ cal.get(Calendar.MINUTE);
								try {
									//判断结束时间跟开始时间
									if(df.parse(endTime).getTime() < df.parse(now).getTime()){
										toast.showToast("不能小于当前时间");
									}else if(!product_pancibuying_endtime.getText().toString().equals("")){
										if(df.parse(startTime).getTime() > df.parse(endTime).getTime()){
											// Start 10:30 and a picked end of 10:00 on the same
											// day lands here.
											toast.showToast("不能小于开始时间");
										}else{
											product_pancibuying_endtime.setText(endTime);

										}
									}else{
										product_pancibuying_endtime.setText(endTime);

									}



								} catch (Exception e) {
									e.printStackTrace();
								}


							}
						});

				buile.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						});

				Dialog dialog = buile.create();
				dialog.show();
			}
		}
		// Every touch on either field is consumed here.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
		}
		// Returning false still passes the key on to default handling, even after finish.
		return false;

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();

	}

}
