/*
 * Shows a promotion detail screen. onCreate registers the activity with the app-wide BaiLingApp
 * list, inflates the layout and wires the header. The header back controls and the hardware back
 * key each unregister the activity, finish it and play a slide-down exit animation.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;

public class PromotionDetialActivity extends BaseActivity {
	private TextView nav_back, nav_text, nav_done_btn;
	private LinearLayout back_liear_back;

	public void headNavigation() {
		nav_back = (TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		this.back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
		// The activity itself is the listener, and onClick tells the two back targets apart by
		// reference.
		this.back_liear_back.setOnClickListener(this);
		nav_text.setText("促销详细");
		this.nav_back.setOnClickListener(this);
		this.nav_done_btn.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because window features
		// cannot be changed once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		BaiLingApp.getsInstance().addActivity(this);
		setContentView(R.layout.product_promotion_detail);
		headNavigation();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == nav_back || v == back_liear_back) {
			BaiLingApp.getsInstance().removeActivity(this);
			PromotionDetialActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Only the first press acts; a held key produces repeat events with a repeat count above
		// zero, and these are ignored. False is returned for every key, so no key is reported as
		// consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			BaiLingApp.getsInstance().removeActivity(this);
			PromotionDetialActivity.this.finish();
			overridePendingTransition(R.anim.slide_up_in,
					R.anim.slide_down_out);
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
