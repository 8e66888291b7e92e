/*
 * Shows a list of strings as one TextView row each, and reuses rows through a ViewHolder kept in
 * the view's tag. setList and setClickItem only store state, so the caller calls
 * notifyDataSetChanged afterwards to redraw.
 */
package com.app.bailingo2ostore.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bailingo2ostore.R;

import java.util.List;

/**
 * 分类列表: one text row per entry, the clicked row (setClickItem, -1 for none) marked in pink as
 * in CategoryLeftAdapter. The list is the caller's own, so notifyDataSetChanged shows its changes.
 */
public class KindAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mList;
	/**
	 * -1 matches no position, because positions start at 0, so no row is highlighted until
	 * setClickItem is called.
	 */
	private int mClickItem = -1;

	public KindAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given reference, and getCount treats null as an empty list.
	 */
	public void setList(List<String> list) {
		this.mList = list;
	}

	public void setClickItem(int position) {
		this.mClickItem = position;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getView is not reached before setList.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.category_left_list_item, parent, false);
			holder = new ViewHolder();
			holder.left_catory_text = (TextView) convertView.findViewById(R.id.left_catory_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.left_catory_text.setText(mList.get(position));
		// Both branches set a colour because a recycled row may still carry the highlight of the
		// row it showed before.
		if (mClickItem == position) {
			holder.left_catory_text.setTextColor(Color.rgb(247, 88, 123));
		} else {
			holder.left_catory_text.setTextColor(Color.rgb(19, 12, 14));
		}
		return convertView;
	}

	class ViewHolder {
		TextView left_catory_text;
	}
}
