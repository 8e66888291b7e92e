/*
 * Shows a two-level category picker: a left list of fixed kinds and a right list whose rows depend
 * on the chosen kind. On creation it fetches product types through Server on a worker thread.
 * handlerData brings the result back to the thread that built the fragment, and a second thread
 * reads, URL-decodes and parses the returned stream into listMode. Clicks in either list are
 * forwarded to the Handler supplied through setHandler: what 0 carries a String and what 1 carries
 * a ProDuctsList. That Handler must be set before the user taps a detail row.
 */
package com.app.bailingo2ostore.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ProDuctsList;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KindFragment extends Fragment  implements AdapterView.OnItemClickListener {

	private ListView listView;
	private KindAdapter listAdapter;
	private ListView detailListView;
	private KindAdapter detailAdapter;
	
	private List<String> list =  new ArrayList<String>();
	private List<String> detaillist = new ArrayList<String>();
	/**
	 * Maps each left-list label to its kind code: 1 fills the detail list from listMode, 2 fills
	 * it with one fixed entry.
	 */
	private Map<String, Integer> map = new HashMap<String, Integer>();
	private HashMap<String, Object> maps = new HashMap<String, Object>();
	
	private Context mContext;
	private int listSelect = -1;
	private int detailSelect = -1;
	private InputStream mInputsteam;
	private Server server = null;
	private AnalyticalResult result = null;
	private ToastUtil toastUtil = null;
	private Handler handler;
	
	List<ProDuctsList> listMode;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_kind, null);
		server = Server.createInstance(getActivity());
		toastUtil = new ToastUtil(getActivity());
		getData();
		initData();
		init(view);
		
		return view;
	}
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and reads the
	 * result field written by the worker thread in getData.
	 */
	private Handler handlerData = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String code = result.getCODE();
				String dls = result.getDlS();
				// Only CODE "1" leads to reading the stream; any other code shows the DlS text as
				// a toast.
				if (code.equals("1")) {
					mInputsteam = result.getInput();
					if (mInputsteam != null) {
						// The stream is read on yet another thread, so the blocking reads stay off
						// the thread that runs handleMessage.
						new Thread() {
							@Override
							public void run() {
								readInput(mInputsteam);
							}

						}.start();
					}
				} else {
					toastUtil.showToast(dls);
				}
				break;
			default:
				break;
			}
		}
	};
	
	public void getData(){
		
		new Thread(){
			public void run() {
				 result = server.getProductTypeList(maps);
				 // The message is sent only after result is assigned, so handleMessage always sees
				 // this call's result.
				 handlerData.sendEmptyMessage(0);
			};
		}.start();
		
	}
	
	/**
	 * Joins all lines with no separator between them, URL-decodes the text as UTF-8 and parses it
	 * into listMode. On IOException, listMode keeps its previous value, which is null if nothing
	 * loaded before.
	 */
	public void readInput(InputStream inputstream) {

		StringBuilder sb = new StringBuilder();
		String str;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputstream));

		try {
			while ((str = reader.readLine()) != null) {
				sb.append(str);
			}
			inputstream.close();
			
			// URLDecoder turns each %XX escape back into a byte and '+' into a space, for example
			// "%7B" becomes "{", before the JSON is parsed.
			String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");// json数据
			listMode  = JSONTools.productsData(jsonStr);
			
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The clear stops a second onCreateView from adding the labels twice. HashMap iteration order,
	 * not insertion order, decides the order of the two rows.
	 */
	private void initData(){
		map.put(getString(R.string.encoder_switch), 1);
		map.put(getString(R.string.a_meal), 2);
		if(list!= null && list.size() >0){
			list.clear();
		}
		 for (Map.Entry entry : map.entrySet()) {
			 list.add(entry.getKey().toString());
		 }
	}
	/**
	 * Each adapter is handed the same list object that is later mutated in place, so
	 * notifyDataSetChanged is enough to refresh it. Both lists share this fragment as click
	 * listener, and onItemClick tells them apart by parent id.
	 */
	private void init(View view){
		listView = (ListView)view.findViewById(R.id.kind_list);
		
		listAdapter = new KindAdapter(getActivity());
		listAdapter.setList(list);
		listAdapter.setClickItem(listSelect);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		
		detailListView = (ListView)view.findViewById(R.id.kind_detil_list);
		detailAdapter = new KindAdapter(getActivity());
		detailAdapter.setList(detaillist);
		detailAdapter.setClickItem(detailSelect);
		detailListView.setAdapter(detailAdapter);
		detailListView.setOnItemClickListener(this);
	}
	
	/**
	 * Remembers which kind last filled detaillist, so a detail click knows whether to send the row
	 * text (2) or the matching listMode entry (1).
	 */
	int detailKind = 2;
	/**
	 * For kind 2 it adds one fixed entry. Otherwise it adds one type name per listMode element in
	 * order, so detail row i matches listMode index i.
	 */
	private boolean addDetailList(String key){
		if(detaillist!= null && detaillist.size() >0){
			detaillist.clear();
		}
		// The key always comes from list, which was built from map's own keys, so the lookup finds
		// a value to unbox.
		int kind = map.get(key);
		if(kind==2){
			detailKind=2;
			detaillist.add("店主推荐");
		}else{
			detailKind = 1;
			// product types arrive asynchronously and may not be loaded yet
			if(listMode != null){
				for(int i = 0;i<listMode.size();i++){
					ProDuctsList	productslist = listMode.get(i);
					detaillist.add(productslist.getTypeName());
					
				}
			}
		}
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		if(parent.getId() == R.id.kind_list){
			listAdapter.setClickItem(position);
			listAdapter.notifyDataSetChanged();
			listSelect =  position;
			
			// The detail rows are about to be replaced, so the old detail selection index no
			// longer refers to anything.
			detailSelect = -1;
			boolean isAdd = addDetailList(list.get(position));
			detailAdapter.setClickItem(detailSelect);
			detailAdapter.notifyDataSetChanged();
			if(!isAdd){
				handler.obtainMessage(0,list.get(position)).sendToTarget();
			}
		}else if(parent.getId() == R.id.kind_detil_list){
			detailAdapter.setClickItem(position);
			detailAdapter.notifyDataSetChanged();
			detailSelect =  position;
			if(detailKind ==2){
				handler.obtainMessage(0,detaillist.get(position)).sendToTarget();
			}else{
				// position indexes listMode directly because detaillist was filled from listMode
				// one entry per index.
				handler.obtainMessage(1,listMode.get(position)).sendToTarget();
			}
		}
	}
	public void setHandler(Handler handler){
		this.handler = handler;
	}
}
