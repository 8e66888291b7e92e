/*
 * Converts between the shown format and DateTimePickDialogUtil's format. The initial text is
 * parsed as shown, reformatted into a throwaway EditText that the picker reads, and on 设置
 * Constant.consTime is converted back into the target field.
 */
package com.app.bailingo2ostore.uitl;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.app.bailingo2ostore.constants.Constant;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期时间选择对话框（DateTimePickDialogUtil 的选择器），选好后按 "yyyy年MM月dd日 HH:mm" 写进输入框。
 */
public class DateTimePickDialogUtils {

	private Activity activity;
	private String initDateTime;
	private SimpleDateFormat shown = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private SimpleDateFormat kept = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** initDateTime 为初始时间，格式 "yyyy年MM月dd日 HH:mm"，不能解析时用当前时间 */
	public DateTimePickDialogUtils(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/** 弹出对话框，按 "设置" 把选的时间写进 inputDate */
	public void dateTimePicKDialog(final EditText inputDate) {
		// Never displayed, and only carries the start time to the picker.
		EditText init = new EditText(activity);
		try {
			// If initDateTime does not parse, init stays empty and the picker starts at the
			// current time.
			init.setText(kept.format(shown.parse(initDateTime)));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new DateTimePickDialogUtil(activity).dateTimePicKDialog(init)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							// consTime is read at click time, so it holds the last picker change.
							// Cancel leaves inputDate as it was.
							inputDate.setText(shown.format(kept.parse(Constant.consTime)));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("取消", null).show();
	}
}
