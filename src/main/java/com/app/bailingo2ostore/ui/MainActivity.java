/*
 * Home screen of the store app: it shows the shop's main buttons, sends each button to its own
 * screen, and keeps the saved store data up to date. onCreate reads the saved shop id, builds the
 * Server and the header, then registers the new-order receiver. Each onResume fetches store data
 * on a worker thread into resultPersion and posts message 3 to mHandler. When the server answers
 * with a stream, that stream is parsed on another thread and message 4 saves the store on the main
 * thread. A shop status of "0" opens the shop-setup screen at start and blocks the publish, manage
 * and real-time order buttons.
 */
package com.app.bailingo2ostore.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.constants.GlobalConstant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.ShopKeeperModel;
import com.app.bailingo2ostore.parame.StoreModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.service.UpdateService;
import com.app.bailingo2ostore.uitl.BitmapManagerTools;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class MainActivity extends BaseActivity {
	private BitmapManagerTools bmpManager; 
	private ImageView shop_set_btn;
	private ImageView product_publish_btn;
	private ImageView product_manage_btn;
	private ImageView order_manage_btn;
	private ImageView real_time_btn;
	private ImageView special_sell_btn;
	private ImageView enter_count_img;
	private ShopKeeperModel params ;
	private TextView  nav_back;
	private TextView   nav_text;
	private TextView  nav_done_btn;
	private TextView   text_back_nav;
	private ImageView SystemInfoBtn;
	private TextView   showMessage;
	private ImageView SettingBtn;
	private MediaPlayer mp;
	private TextView orderNum;
	/**
	 * Saved shop status, read in init and again in each onResume, so returning from shop setup
	 * unlocks the gated buttons; "0" means the shop is not set up yet.
	 */
	private String shopSettingSatus;
	private View  view;
	/**
	 * Request parameters shared by inintStoreDate and getUploadProdStatus. Each clears and refills
	 * it, and the worker thread reads it later, so it must not be refilled before that server call
	 * has used it.
	 */
	HashMap<String, Object> map =  new HashMap<String, Object>();
	ToastUtil toast = null;
	public static final int TAB_Mainpage=0; 
	public static final int TAB_Msg=1; 
	public static final int TAB_Search=2; 
	public static final int TAB_Me=3; 
	/**
	 * Equals TAB_Search, that is 2.
	 */
	public final static int INDEX = TAB_Search;
	SystemInfoBor infoBroad = new SystemInfoBor();
	private OrderBroadcastRecv broad = new OrderBroadcastRecv();
	private InputStream inputsteam;
	private String shopId;
	private StoreModel store;
	/**
	 * Filled by the server calls, then read by the handlers; resultPersion is shared by both the
	 * store-data and the permission requests.
	 */
	AnalyticalResult updateResult = null;  
	AnalyticalResult resultPersion = null;  
	ShopKeeperModel parmare;
	private Server server = null;
	private String samlUrl = "";
	
	/**
	 * A Handler built with no arguments in a field initializer is bound to the main thread's
	 * looper, so results from worker threads are shown on the UI thread here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				String code = "";
				String form = "";

				code = resultPersion.getCODE();
				form = resultPersion.getDlS();

				 // Codes "1" and "3" show nothing. Codes "2", "4" and "9" show the server's text
				 // in a dialog with flag 1, 2 or 3.
				 if(code.equals("1") ||code.equals("3") ){
					 
				}else if(code.equals("2")){
				
					outDialog(form,1);
				}else if(code.equals("4")){
					
					outDialog(form,2);
				
				}else if(code.equals("9")){
					outDialog(form,3);
				}

				break;
			}
		};
	};
	/**
	 * Message 1 handles a version-check result, 3 handles the store-data result and 4 saves the
	 * parsed store.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				if(updateResult != null){
					String code = updateResult.getCODE();
					String url = "" ;
					
					if(code.equals("0")){

					}else if(code.equals("1")){
						url =updateResult.getDlS();
						
						dialoge(url);	
						
					}else if(code.equals("5")){
						toast.showToast("服务器异常");
					}else if(code.equals("7")){
						
					}else if(code.equals("10")){
						
					}
				}
				
				
				break;
				case 3:
					if(resultPersion != null){
						String soCode = resultPersion.getCODE();
                     // Code "1" means the result carries an input stream. Any other listed code
                     // only closes the progress dialog.
                     if(soCode.equals("0")){
						dismissBaseProDialog();
					 }else if(soCode.equals("1")){
						// The stream is copied to a field and read on a new thread, because
						// reading it blocks and must not run on the main thread.
						inputsteam = resultPersion.getInput();
						new Thread() {
							public void run() {
								readInput(inputsteam);
							};
						}.start();
						
						
					}else if(soCode.equals("2")){
						dismissBaseProDialog();
						
					}else if(soCode.equals("3")){
						dismissBaseProDialog();
						
					}else if(soCode.equals("4")){
						dismissBaseProDialog();
					
						}
					}
				
				
				break;
			
			case 4:
				// Runs on the main thread after readInput has set store, so store is not null
				// here.
				Constant.save_photo_ID = store.getStoreId();
				SharedPreferencesSave.saveShareData(store ,MainActivity.this);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		BaiLingApp.getsInstance().addActivity(this);
		// An empty string is the fallback when no shop id has been saved yet.
		shopId = SharedPreferencesSave.getInstance(this).getStringValue(Constant.USER_KEEP_ID, "");
		Constant.save_photo_ID  = shopId;
		server = Server.createInstance(this);
		toast = new ToastUtil(this);
		headNavigation();
		init();
	}
	
	
	
	
	/**
	 * 初始化店铺数据
	 */
	public void inintStoreDate() {
		// With no network it shows a toast and makes no request, so mHandler gets no message 3.
		boolean isNetWord = ValidateTools.isNetWord(this);
		if (!isNetWord) {
			toast.showToast("暂无网络,请检查网络");
			return;
		}
		
		String keepId = SharedPreferencesSave.getInstance(this).getStringValue(Constant.USER_KEEP_ID, "");
		map.clear();
		map.put("keepId", keepId);
		// The server call blocks, so it runs on a worker thread. Message 3 then hands the result
		// back to mHandler.
		new Thread() {
			@Override
			public void run() {
				resultPersion = server.getMainStoreDate(map);
				mHandler.sendEmptyMessage(3);
			}
		}.start();

	}

	/**
	 * Sets the header title and hides the back, done and secondary back views, since this screen
	 * is the top level.
	 */
	public void headNavigation(){
		
		nav_back =(TextView) findViewById(R.id.nav_back);
		nav_text = (TextView) findViewById(R.id.nav_text);
		text_back_nav =(TextView) findViewById(R.id.text_back_nav);
		nav_done_btn = (TextView) findViewById(R.id.nav_done_button);
		 nav_text.setText("百领店");
		 nav_done_btn.setVisibility(View.GONE);
		 nav_back.setVisibility(View.GONE);
		 text_back_nav.setVisibility(View.GONE);
	}
	
	public void main(){
		// Builds the shop-info URL from the shopId read in onCreate and saves it under
		// Constant.saml_shop_url.
		samlUrl = "http://api.shop.example/app/shopAction!getStoreInfo.action?storeId="+shopId;
		SharedPreferencesSave.getInstance(this).saveStringValue(Constant.saml_shop_url, samlUrl);
	}
	public void init(){
		showMessage = (TextView) findViewById(R.id.show_ti_photo_red_Text);
		SystemInfoBtn = (ImageView) findViewById(R.id.message_mind);
		SettingBtn = (ImageView) findViewById(R.id.head_set);
		SystemInfoBtn.setOnClickListener(this);
		SettingBtn.setOnClickListener(this);
		shop_set_btn = (ImageView) findViewById(R.id.shop_set_btn);
		product_publish_btn = (ImageView) findViewById(R.id.product_publish_btn);
		product_manage_btn = (ImageView) findViewById(R.id.product_manage_btn);
		order_manage_btn = (ImageView) findViewById(R.id.order_manage_btn);
		real_time_btn = (ImageView) findViewById(R.id.real_time_order_btn);
		special_sell_btn = (ImageView) findViewById(R.id.special_sell_btn);
		orderNum = (TextView) findViewById(R.id.Text_order_Num);
		enter_count_img = (ImageView) findViewById(R.id.enter_count_img);
		shopSettingSatus = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_shop_status, ""); 
		shop_set_btn.setOnClickListener(this);
		product_publish_btn.setOnClickListener(this);
		product_manage_btn.setOnClickListener(this);
		order_manage_btn.setOnClickListener(this);
		real_time_btn.setOnClickListener(this);
		special_sell_btn.setOnClickListener(this);
		enter_count_img.setOnClickListener(this);
		// Registers the new-order receiver here; onDestroy unregisters it.
		regUnreadMessage();
		// An unset shop sends the user straight to the setup screen when the activity is created.
		if(shopSettingSatus.equals("0")){
			
			Intent  intent = new Intent();
			intent.setClass(this, ShopSetActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		
		
		if(mp == null){
		// MediaPlayer.create returns a player that is already prepared.
		mp = MediaPlayer.create(this, R.raw.wangwangsent);
		}
		
	
		
		
		

}
	@Override
public void onClick(View view){
		
   // Every branch shares one Intent, and each branch only sets its target class.
   Intent intent = new Intent();
	if(view == shop_set_btn ){
		
		Constant.Save_photo_path_Name = "";
		intent.setClass(this, ShopSetActivity.class);
		startActivity(intent);
	 
	}else if( view == product_manage_btn) {
		// Product management, real-time orders and product publishing are allowed only when the
		// status is not "0"; otherwise showToas asks the user to set up the shop.
		if(!shopSettingSatus.equals("0")){
			
			
		intent.setClass(this, FragmentProductManagerActivity.class);
		
		startActivity(intent);
		}else{
		showToas();
		}
	}else if(view == order_manage_btn){
		
		// Both the order-manage button and the count image open AccountView.
		intent.setClass( this , AccountView.class);
		startActivity(intent);
		
	}else if(view == real_time_btn){
		
		if(!shopSettingSatus.equals("0")){
			// Clears the new-order notice that OrderBroadcastRecv sets.
			orderNum.setText("");
			intent.setClass(this, OrderNowActivity.class);
			startActivity(intent);
			}else{
			showToas();
			}
		
		
	}else if(view == special_sell_btn){
		intent.setClass(this, SpecialSellSpaceActivity.class);
		startActivity(intent);
		
	} else if(view == product_publish_btn ){
		    if(!shopSettingSatus.equals("0")){
		    intent.setClass(this, ProductSendActivity.class);
			startActivity(intent);
		    }else{
		    	showToas();
		    }
			
	}else if(view == SettingBtn) {
		intent.setClass(this, ShopSettingActivity.class);
		startActivity(intent);
		
	}else if(view == SystemInfoBtn){
		// Hides the badge that SystemInfoBor shows.
		showMessage.setVisibility(View.GONE);
		intent.setClass(this, ShowSystemInfoMianView.class);
		startActivity(intent);
		
	}else if(view == enter_count_img){
		intent.setClass( this , AccountView.class);
		startActivity(intent);
	}
	// Runs after every click, even when a gated button only showed a toast.
	this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
   
}


			

public void showToas(){
	toast.showToast("请选设置店铺");
}


		/**
		 * Sends the "permission" command for the saved shop id. The reply goes to handler, which
		 * may show a review-status dialog.
		 */
		public void getUploadProdStatus() {

			map.clear();
			map.put("shopId", SharedPreferencesSave.getshopId(this));
			map.put("CMD", "permission");
			new Thread() {
				@Override
				public void run() {
					resultPersion = server.sendServer(map, null);
					handler.sendEmptyMessage(1);
				}
			}.start();
			
		}
		
		@Override
		public void onResume(){
			super.onResume();
			// The Server is created again on each resume before the store-data fetch uses it.
			server = Server.createInstance(this);
			inintStoreDate();
			shopSettingSatus = SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_shop_status, ""); 
			// Set true on resume and reset only in onDestroy, so it stays true while the activity
			// is paused.
			GlobalConstant.IN_MIANACTIVITY_TAG = true;
		}
		@Override
		public void onDestroy(){
			super.onDestroy();
			GlobalConstant.IN_MIANACTIVITY_TAG = false;
			unregisterReceiver(broad);
		}

 /**
  * Listens for order broadcasts so orderNum can show the new-order notice.
  */
 public void regUnreadMessage(){
	 IntentFilter bFilter = new IntentFilter();
	 bFilter.addAction(Constant.ORDER_MESSAGE_WRITE_DATA_ACTION);
	 registerReceiver(broad, bFilter);
 }
 /**
  * Registers SystemInfoBor for system-info broadcasts, which show the red badge on the message
  * button.
  */
 public void regUnreadMessage1(){
	 IntentFilter bFilter = new IntentFilter();
	 bFilter.addAction(Constant.SYSTEM_INFO_SOURCR);
	 registerReceiver(infoBroad, bFilter);
 }
 public void startMediaPay() {
		try {

			if (mp != null) {

				// After stop a MediaPlayer must be prepared again before start, hence stop,
				// prepare, start in that order.
				mp.stop();

			}

			mp.prepare();

			mp.start();

		} catch (IllegalArgumentException e) {

			e.printStackTrace();

		} catch (IllegalStateException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

	}

 /**
  * Flag 1 and 3 show an info dialog with a confirm button. Flag 2 offers to resubmit the ID card.
  * Any other flag leaves the title and button text empty.
  */
 public void outDialog(String des,final int flag ) {
		
	 String title ="";
	 String  btTilte ="";
	 
	 if(flag ==1){
		 title = "店铺审核情况";
		 btTilte = "确定";
	 }else if(flag ==2){
		 title = "店铺审核情况";
		 btTilte = "重新提交身份证";
	 }else if(flag ==3){
		 title = "店铺状态";
		 btTilte = "确定";
	 }

	 AlertDialog.Builder builder = new AlertDialog.Builder(this);

	 builder.setTitle(title);

	 builder.setMessage(des);

	 builder.setPositiveButton(btTilte, new DialogInterface.OnClickListener() {

		 @Override
		 public void onClick(DialogInterface arg0, int arg1) {

			 arg0.dismiss();
			 // Only flag 2 moves on: it opens ShopApplyOne and finishes this screen.
			 if(flag == 2){
			  Intent intent = new Intent(MainActivity.this,ShopApplyOne.class);
              startActivity(intent);
              MainActivity.this.finish();
			  MainActivity.this.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
			 }
		 }

	 });
	 builder.create();
	 builder.show();
	 
 }
 /**
  * Sets the order-count text when an order broadcast arrives. The activity only receives it while
  * the receiver is registered.
  */
 private class OrderBroadcastRecv extends BroadcastReceiver {

 	@Override
 	public void onReceive(Context context, Intent intent) {
 		
 	
 		String action = intent.getAction();
 		
 		if (action.equals(Constant.ORDER_MESSAGE_WRITE_DATA_ACTION)) { //广播
 			orderNum.setText("有新订单");
 		}

 	}
 	
 }
 /**
  * Shows the system-info badge when a system-info broadcast arrives.
  */
 private class SystemInfoBor extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		
		String action = intent.getAction();
		if(action.equals(Constant.SYSTEM_INFO_SOURCR)){
            showMessage.setVisibility(View.VISIBLE);
		}
	}
	 
 }
 /**
  * Builds a "checkVersion" request with the installed version name. If the package lookup fails,
  * the version stays an empty string.
  */
 public void prodUpdate(){
	 String versionName="";
	 try {
		PackageInfo info =getPackageManager().getPackageInfo(getPackageName(), 0);
		 versionName =info.versionName;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	 HashMap<String ,Object > map = new HashMap<String ,Object>();
	 map.clear();
	 map.put("CMD", "checkVersion");
	 map.put("version", versionName);
	 new Thread(){
		 public void run(){
		 };
	 }.start();
	 
 };

/**
 * Runs on a worker thread. A reply of "0" means there is no store data, so nothing is parsed or
 * saved.
 */
public void readInput(InputStream inputstream){
	
	String jsonStrs = UtilsTools.readInput(inputstream);
	
	if(!jsonStrs.equals("0")){
		store  = JSONTools.anyStoreJSON(jsonStrs);
		// Saving is done by mHandler on the main thread, not here.
		mHandler.sendEmptyMessage(4);		
			}
	  
}
 /**
  * Asks whether to download the new version. Confirming starts UpdateService with the download URL
  * in the "appUrl" extra.
  */
 private  void  dialoge(final String url){
     AlertDialog.Builder builder=new AlertDialog.Builder(this);
	  builder.setTitle("提示");
	  builder.setMessage("是否下载新版本");
	  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				 Intent updateIntent =new Intent(MainActivity.this,UpdateService.class);
	             updateIntent.putExtra("appUrl", url);
	             startService(updateIntent);    
				arg0.dismiss();
			}
		});
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				
				arg0.dismiss();
			}
		});
        builder.create();
        // Not cancelable, so only the two buttons can close the dialog.
        builder.setCancelable(false);
        builder.show();
	}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first back press counts; repeats from holding the key are ignored. The activity
    // leaves the app's activity list before it finishes.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    	BaiLingApp.getsInstance().removeActivity(this);
    	finish();
   		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

    }

    // Returns false for every key, so the event is reported as not handled.
    return false;
}
}
