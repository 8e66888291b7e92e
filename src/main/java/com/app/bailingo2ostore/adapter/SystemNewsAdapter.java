/*
 * Shows a list of push notices, each row giving the notice's title and date. Tapping a row sets
 * Constant.View_Flag to 2 and opens SystemInfoDateilView with that notice's URL in the "NewsUrl"
 * extra, using a slide-up transition.
 */
package com.app.bailingo2ostore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.PushModel;
import com.app.bailingo2ostore.ui.SystemInfoDateilView;

import java.util.List;

public class SystemNewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context mContext;


	private List<PushModel> listParmas = null;
	private ViewHolder viewHolder;
	/**
	 * Set to 0 here and not changed by any code in this class.
	 */
	private int mSelectedPos = 0;

	public SystemNewsAdapter(Context context, List<PushModel> listparmas) {
		this.listParmas = listparmas;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listParmas.size();
	}

	public Object getItem(int position) {
		return listParmas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Passing parent with attachToRoot false lets the row's layout parameters come from
			// the list.
			convertView = mInflater.inflate(R.layout.list_news_item, parent,
					false);
			viewHolder.newTitle = (TextView) convertView
					.findViewById(R.id.TextView_show_neww_title);
			viewHolder.showDate = (TextView) convertView
					.findViewById(R.id.TextView_show_neww_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PushModel news = listParmas.get(position);

		viewHolder.newTitle.setText(news.getPushTitle());

		viewHolder.showDate.setText(news.getPushDate());
		
		
		
	convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// The notice is read again by position at click time, so it reflects the list's
			// current contents.
			PushModel news = listParmas.get(position);
			String url = news.getNewURl();
			Intent intent = new Intent(mContext, SystemInfoDateilView.class);
			intent.putExtra("NewsUrl", url);
			Constant.View_Flag = 2;
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				
			}
		});

	
		return convertView;
	}

	/**
	 * Caches the two text views so rebinding a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView newTitle;
		TextView showDate;

	}

}
