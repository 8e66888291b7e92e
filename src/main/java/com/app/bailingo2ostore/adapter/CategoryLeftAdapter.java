/*
 * Adapts a string array to the left category list and colours the selected row pink (RGB
 * 247,88,123) and the others near-black (19,12,14). setSelectedPos moves the selection and
 * refreshes every row. Rows are bound only when the context and array exist and the position is
 * within the array.
 */
package com.app.bailingo2ostore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bailingo2ostore.R;

public class CategoryLeftAdapter extends BaseAdapter {

	private String[] mCategories;
	private LayoutInflater mInflater;
	private Context mContext;
	// 当前选中的position，默认为0
	private int mSelectedPos = 0;
	private ViewHolder viewHolder;

	public CategoryLeftAdapter(Context mContext, String[] date) {
		this.mCategories = date;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null array gives a count of 0, so the list shows no rows.
		return mCategories == null ? 0 : mCategories.length;
	}

	@Override
	public Object getItem(int arg0) {
		return mCategories == null ? 0 : mCategories.length;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mContext != null && mCategories != null
				&& mCategories.length != 0
				&& mCategories.length > position) {

			if (convertView == null) {
				viewHolder = new ViewHolder();
				// Inflating against parent with attach false gives the row the parent's layout
				// params without adding it twice.
				convertView = mInflater.inflate(R.layout.category_left_list_item,
						parent, false);

				viewHolder.left_catory_text = (TextView) convertView
						.findViewById(R.id.left_catory_text);

				convertView.setTag(viewHolder);

			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.left_catory_text.setText(mCategories[position]);
			if (mSelectedPos == position) {
				viewHolder.left_catory_text.setTextColor(Color.rgb(247, 88, 123));
			} else {
				viewHolder.left_catory_text.setTextColor(Color.rgb(19, 12, 14));
			}
			return convertView;
		}
		return null;
	}

	public void setSelectedPos(int pos) {
		mSelectedPos = pos;
		// 刷新界面
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView left_catory_text;
	}
}
