/*
 * Builds a dialog with date and time pickers, started from the time in an EditText, and listens to
 * both pickers itself. Every change rebuilds Constant.consTime from both pickers' current values,
 * so the listener arguments are never used. Because consTime is static, a later dialog overwrites
 * it, and callers read it when their own button is clicked.
 */
package com.app.bailingo2ostore.uitl;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.constants.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框。只建好 Builder，按钮由调用者加；当前选的时间随时保存在
 * Constant.consTime，格式 "yyyy-MM-dd HH:mm"。
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private Context context;
	/**
	 * Reassigned on each dateTimePicKDialog, so an instance follows only its latest dialog.
	 */
	private DatePicker datePicker;
	private TimePicker timePicker;
	/**
	 * HH is 24-hour, matching setIs24HourView below.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public DateTimePickDialogUtil(Context context) {
		this.context = context;
	}

	/** 从 inputDate 里的时间开始选（不能解析时从当前时间开始） */
	@SuppressWarnings("deprecation")
	public AlertDialog.Builder dateTimePicKDialog(EditText inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datePicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timePicker);
		Calendar calendar = Calendar.getInstance();
		String text = inputDate.getText().toString().trim();
		// Empty text skips parsing, and text that does not fit the pattern is logged. In both
		// cases the pickers start at the current time.
		if (!text.equals("")) {
			try {
				calendar.setTime(sdf.parse(text));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Calendar.MONTH and DatePicker both count months from 0, so the value passes through
		// unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// Set now so that a button pressed with no change still reads the starting time.
		Constant.consTime = sdf.format(calendar.getTime());

		return new AlertDialog.Builder(context).setView(dateTimeLayout);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Zeros suffice because onDateChanged reads the pickers, not its arguments.
		onDateChanged(null, 0, 0, 0);
	}

	/** 日期或时间变了，更新 Constant.consTime */
	@SuppressWarnings("deprecation")
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Seconds stay from the current time, but the format drops them.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		Constant.consTime = sdf.format(calendar.getTime());
	}
}
