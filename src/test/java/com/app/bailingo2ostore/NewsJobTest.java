/*
 * Drives the news list that the dashboard's message button opens. It adds eight news items on the
 * server, checks the first page and loads more through the footer. It then pulls down to refresh,
 * scrolls to the end to load more again, and opens a news page in a WebView. drag replays touches
 * as MotionEvent sequences. titles and waitRows count only data rows, leaving out header and
 * footer views.
 */
package com.app.bailingo2ostore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bailingo2ostore.constants.GlobalConstant;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Order job 5: the news list from the dashboard's message button, and a news page. */
public class NewsJobTest extends AppTest {

	@After
	public void leaveDashboard() {
		// The flag is static, so it would otherwise carry over into the next test.
		GlobalConstant.IN_MIANACTIVITY_TAG = false;
	}

	static void drag(View v, float... ys) {
		// All events share the down time t and are 200 ms apart; x stays at 100. The first event
		// is a down, the last an up, and the ones between are moves.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200 * i, action, 100, ys[i], 0));
		}
	}

	static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		// With 1 header, 10 rows and 1 footer, the count is 12, so i runs from 1 to 10.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			s.append(((TextView) row.findViewById(R.id.TextView_show_neww_title)).getText()).append('|');
		}
		return s.toString();
	}

	static void waitRows(final ListView list, final int n) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
			}
		});
	}

	@Test
	public void listsRefreshesLoadsMoreAndOpensAPage() {
		for (int i = 1; i <= 8; i++) {
			server.addNews("公告" + i, "内容" + i);
		}
		Activity main = DashboardJobTest.openDashboard();
		click(main, R.id.message_mind);
		Activity news = next(main);
		final ListView list = (ListView) news.findViewById(R.id.Show_System_Info_ListView);
		TextView footer = (TextView) news.findViewById(R.id.xlistview_footer_hint_textview);
		// The first page shows ten rows, newest first: the eight added items, then two items the
		// server already had.
		waitRows(list, 10);
		assertEquals("公告8|公告7|公告6|公告5|公告4|公告3|公告2|公告1|春节期间配送安排|新版商户端上线|", titles(list));
		assertEquals("查看更多", footer.getText().toString());
		((View) footer.getParent().getParent()).performClick(); // the footer
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitRows(list, 11);
		assertEquals("加载完毕", footer.getText().toString());

		String id = server.addNews("新公告", "刷新后可见");
		// Dragging from y 10 down to 310 pulls the header 300 px; the repeated last y holds still
		// before the up.
		drag(list, 10, 60, 110, 160, 210, 260, 310, 310); // pull the header down and let go
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(list).equals("新公告|公告8|公告7|公告6|公告5|公告4|公告3|公告2|公告1|春节期间配送安排|");
			}
		});
		assertEquals("查看更多", footer.getText().toString());
		for (int i = 0; i < 2; i++) {
			// Two upward drags of 400 px reach the list's end, which loads the next page.
			drag(list, 400, 350, 300, 250, 200, 150, 100, 50, 0, 0); // scroll to the end
		}
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		waitRows(list, 12);
		assertTrue(titles(list).endsWith("|新版商户端上线|提现到账时间说明|"));

		// The first data row sits at the header count, so this opens the newest item, which was
		// just added.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		Activity page = next(news);
		WebView web = (WebView) page.findViewById(R.id.show_webView01);
		assertEquals("http://api.store.example:8080/bond/news/" + id + ".html", shadowOf(web).getLastLoadedUrl());
	}
}
