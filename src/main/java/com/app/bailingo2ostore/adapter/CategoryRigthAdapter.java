/*
 * Adapts a string array to the right category list. Normally it colours the selected row pink and
 * the others near-black, like the left adapter. While Constant.typeColerFlag equals "0", every row
 * is black and no selection is shown. rigthSetSelectedPos moves the selection and refreshes every
 * row.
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
import com.app.bailingo2ostore.constants.Constant;

import java.util.HashMap;

public class CategoryRigthAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private String[] data;
	// 当前选中的position，默认为0
	private int mSelectedPos = 0;
	private ViewHolder viewHolder;
	
	public HashMap<String, Boolean> HA = new HashMap<String, Boolean>();

	public CategoryRigthAdapter(Context context, String[] data) {
		this.data = data;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int arg0) {
		return data.length;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {

		if (context != null && data != null && data.length != 0
				&& data.length > position) {

			if (contentView == null) {
				viewHolder = new ViewHolder();
				contentView = layoutInflater.inflate(R.layout.category_right_item,
						null);

				viewHolder.text_show_categor = (TextView) contentView
						.findViewById(R.id.show_product_category);
				contentView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) contentView.getTag();
			}

			viewHolder.text_show_categor.setText(data[position]);
			// The global flag is checked before the selection, so a "0" flag hides the highlight
			// even on the selected position.
			if(Constant.typeColerFlag.equals("0")){
				viewHolder.text_show_categor.setTextColor(Color.BLACK);
			}else if (mSelectedPos == position) {
				viewHolder.text_show_categor.setTextColor(Color.rgb(247, 88, 123));
			} else {
				viewHolder.text_show_categor.setTextColor(Color.rgb(19, 12, 14));
			}
			return contentView;
		} 
		return null;
	}
	
	public class ViewHolder {
		public TextView text_show_categor;
	}
	

	/**
	 * Only the stored index changes; notifyDataSetChanged then rebinds every visible row so the
	 * old and new rows swap colours.
	 */
	public void rigthSetSelectedPos(int pos) {
		mSelectedPos = pos;
		// 刷新界面
		notifyDataSetChanged();
	}

}
