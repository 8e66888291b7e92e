/*
 * Pages are the given views themselves. instantiateItem returns the list's view as the page key,
 * and isViewFromObject matches that key by identity.
 */
package com.app.bailingo2ostore.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的适配器: one page for each of the given views.
 */
public class MyRadioViewPagerAdapter extends PagerAdapter {

	private List<View> mListViews;

	public MyRadioViewPagerAdapter(List<View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// The same View instance comes back each time its page is shown again, so destroyItem must
		// remove it first, because Android refuses to add a view that already has a parent.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the list's view for this position, which is the same object instantiateItem
		// returned.
		container.removeView(mListViews.get(position));
	}
}
