/*
 * Resizes a header row as the finger pulls, and turns footer taps, or an idle scroll that ends on
 * the footer, into load requests. The header is an inner view whose layout height is its visible
 * height; onTouchEvent changes it and stopRefresh collapses it. Flags for refreshing, loading and
 * more-data-available keep a load from starting during another load or a refresh, and keep a pull
 * from starting during a refresh.
 */
package com.app.bailingo2ostore.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.bailingo2ostore.R;

/**
 * 下拉刷新, 上拉加载更多的ListView.
 * Pulling the header down past its height and letting go calls onRefresh; clicking the footer, or
 * scrolling to the end, calls onLoadMore while loading is enabled (setPullLoadEnable) and the
 * footer is available (setfoolavailable false once everything is shown, its text then set by
 * setFoolTexeView). The caller ends each with stopRefresh / stopLoadMore.
 */
public class CreatListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉时的阻力 */
	private static final float OFFSET_RADIO = 1.8f;
	/** header 内容的高度 (dp), as in listview_header */
	private static final int HEADER_HEIGHT_DP = 60;

	/**
	 * -1 means no finger position is recorded; onTouchEvent seeds it from the next event and
	 * resets it when the gesture ends.
	 */
	private float mLastY = -1;
	private ListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * Pull threshold and refresh height in pixels: 60 dp times the display density, for example
	 * 120 px at density 2.
	 */
	private int mHeaderHeight;
	/**
	 * True from startRefresh until stopRefresh; while true, pulling does nothing and loading more
	 * is refused.
	 */
	private boolean mRefreshing = false;

	// footer
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/**
	 * Set by setPullLoadEnable; startLoadMore does nothing while it is false.
	 */
	private boolean mPullLoad = false;
	/**
	 * Set to false by the caller once all data is shown; startRefresh sets it back to true.
	 */
	private boolean mFoolAvailable = true;
	/**
	 * True from startLoadMore until stopLoadMore, so a second load cannot start in between.
	 */
	private boolean mLoading = false;

	public CreatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header's visible height is the height of this container, 0 when hidden.
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.listview_header, null);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		// The resized view sits inside a plain container added as the list header, so changing the
		// inner view's layout height changes the header row's height.
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header);

		mFooterView = inflater.inflate(R.layout.listview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer row is always in the list; only its content is hidden until loading is
		// enabled.
		mFooterContent.setVisibility(View.GONE);
		addFooterView(mFooterView);

		setOnScrollListener(this);
	}

	public void setXListViewListener(ListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 开启或关闭上拉加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		if (enable) {
			mFooterContent.setVisibility(View.VISIBLE);
			// A tap goes through startLoadMore, so the same guards apply to taps as to scrolling.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	/**
	 * 底部是否还能加载更多 (false: 数据已全部加载)
	 */
	public void setfoolavailable(boolean available) {
		mFoolAvailable = available;
	}

	/**
	 * 底部的提示文字
	 */
	public void setFoolTexeView(String text) {
		mFooterHint.setText(text);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderHint.setText("下拉刷新");
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			// When no more data exists, the hint keeps the text setFoolTexeView gave it.
			if (mFoolAvailable) {
				mFooterHint.setText("查看更多");
			}
		}
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// An upward push past the top clamps to 0 instead of giving a negative height.
		lp.height = height < 0 ? 0 : height;
		mHeaderView.setLayoutParams(lp);
	}

	private void startRefresh() {
		mRefreshing = true;
		setVisibleHeight(mHeaderHeight);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText("正在加载...");
		// A refresh starts again from the first page, so the footer can load more again.
		mFoolAvailable = true;
		if (mPullLoad) {
			mFooterHint.setText("查看更多");
		}
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Both the footer tap and the end-of-list scroll arrive here, so these checks are what
		// stop repeated onLoadMore calls.
		if (!mPullLoad || !mFoolAvailable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move that arrives here without an ACTION_DOWN still gets a starting point, so its
		// first delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header opens only when the list is at its top and no refresh is running. Once
			// the header is partly shown, upward moves shrink it too, because the height check no
			// longer needs deltaY above 0.
			if (!mRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// The drag is divided by 1.8, so a 90 px finger move adds 50 px of header.
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list pinned at its first row while the header grows.
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && getFirstVisiblePosition() == 0) {
				// A release past the full header height starts a refresh, which sets the header to
				// exactly mHeaderHeight; a shorter pull collapses it.
				if (getVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a scroll by the user that stops at the footer loads more.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so the last position is the footer
			// itself and this fires when scrolling stops with the footer on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新和加载更多的监听
	 */
	public interface ListViewListener {
		/**
		 * Called from startRefresh. stopRefresh must follow, or the header stays open and pulling
		 * stays blocked.
		 */
		public void onRefresh();

		/**
		 * Called once per load. stopLoadMore must follow before another load can start.
		 */
		public void onLoadMore();
	}
}
