/*
 * Fills a grid of tiles from maps that each hold an icon id and a name, and reuses tile views
 * through a three-view ViewHolder. The badge count is read from SharedPreferencesSave on every
 * getView, so after the stored "count_tz" changes, a notifyDataSetChanged is enough to redraw the
 * badge.
 */
package com.app.bailingo2ostore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面九宫格: each entry has "name" and "icon" (a drawable id). The orders tile (index 3) shows
 * the new-order count saved under "count_tz"; "0" hides it.
 */
public class MainAdapter extends BaseAdapter {

	/** 订单管理的位置 */
	private static final int ORDER_POSITION = 3;

	private Context mContext;
	private ArrayList<HashMap<String, Object>> mList;
	private LayoutInflater mInflater;

	public MainAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.main_item_tv_iv, parent, false);
			holder = new ViewHolder();
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.tv_icon_name = (TextView) convertView.findViewById(R.id.tv_icon_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> map = mList.get(position);
		// "icon" must hold an Integer. A missing key gives null, and unboxing null throws a
		// NullPointerException.
		holder.img_icon.setImageResource((Integer) map.get("icon"));
		holder.tv_icon_name.setText((String) map.get("name"));
		// A recycled view may have shown the badge, so every row sets it.
		String count = SharedPreferencesSave.getInstance(mContext).getStringValue("count_tz", "0");
		// For example, count "5" on position 3 shows "5", the same count on position 2 hides the
		// badge, and "0" or "" on position 3 hides it too.
		if (position == ORDER_POSITION && !count.equals("0") && !count.equals("")) {
			holder.tv_count.setText(count);
			holder.tv_count.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so a hidden badge takes no room in the tile.
			holder.tv_count.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_icon;
		TextView tv_icon_name;
		TextView tv_count;
	}
}
