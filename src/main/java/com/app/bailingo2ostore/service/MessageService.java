/*
 * Polls the shop's order-message endpoint every 30 seconds and alerts the user when the reply
 * carries CODE "1". The runnable newOrderPoll runs on handler and rereads the shop id. It then
 * hands the blocking GET in HttpgetRespone to a new thread, which stores the parsed headers in the
 * shared field reuslt and sends message 0 to pollResultHandler. That handler vibrates, posts an
 * EventBus event, and either broadcasts or shows a notification with a sound from mp. The poll
 * chain starts on the first onStartCommand, and onDestroy starts the service again.
 */
package com.app.bailingo2ostore.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.widget.RemoteViews;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.constants.GlobalConstant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.ui.NewCurrOrderActivity;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MessageService extends Service {
	
	private NotificationManager updateNotificationManager = null;

	/**
	 * Shop id from preferences under USER_KEEP_ID; empty means none is stored and the poll skips
	 * its request. It is written on the main thread and read by the worker thread.
	 */
	String shopId = "";
	Server server = null;
	
	/**
	 * Also the start marker: null until the first onStartCommand, the only place the poll is
	 * posted, so later start commands add no second chain.
	 */
	private Vibrator vibrator = null;
	
	/**
	 * Latest poll result, assigned by the worker thread just before it sends message 0.
	 */
	AnalyticalResult reuslt = null;
	
	private Handler pollResultHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				// HttpgetRespone sets CODE on every path that returns: the header value on status
				// 200, "7" for another status, "5" for a caught failure.
				String code = reuslt.getCODE();
				
				// Only "1" raises an alert; "0", "5", "7" and any other value do nothing.
				if(code.equals("0")){
					
				}else if(code.equals("1")){
					// Durations in milliseconds, starting with a pause: wait 1000, buzz 50, pause
					// 50, buzz 100, pause 50. The repeat index -1 plays it once.
					vibrator.vibrate(new long[] { 1000, 50,50, 100, 50 }, -1);
					EventBus.getDefault().post(new EventService(SharedPreferencesSave.getInstance(MessageService.this).getStringValue("count_tz", "0")));
					// When IN_MIANACTIVITY_TAG is set, only the broadcast goes out; otherwise a
					// notification with sound is shown.
					if(GlobalConstant.IN_MIANACTIVITY_TAG){
						Intent orderMessageIntent = new Intent(Constant.ORDER_MESSAGE_WRITE_DATA_ACTION);
						MessageService.this.sendBroadcast(orderMessageIntent);
					}else{
						showOrderNotification();
					}
				}
				
				break;
		
			default:
				break;
			}
		};
	};
	
	Handler handler = new Handler();

	/**
	 * Each run reschedules itself whether or not a request was made, so once posted the chain
	 * keeps running.
	 */
	Runnable newOrderPoll = new Runnable() {
    	@Override
    	public void run() {
    		shopId = SharedPreferencesSave.getInstance(MessageService.this).getStringValue(Constant.USER_KEEP_ID, "");
    		// The request runs off the handler's thread because HttpgetRespone blocks until a
    		// response or an error.
    		new Thread() {
    			public void run() {
    				if(!shopId.equals("")){
    					reuslt = HttpgetRespone(shopId,"ordersMsg");
	        			// Sent after reuslt is assigned, so the handler reads this poll's result.
	        			pollResultHandler.sendEmptyMessage(0);
    				}
    			}
			}.start();
    		// 1000*30 = 30000 ms, counted from this run rather than from when the request ends.
    		handler.postDelayed(newOrderPoll, 1000*30);
    	}
    };
	
    /**
     * Reads the CODE, CMD and DIS response headers into an AnalyticalResult, URL-decoding each as
     * UTF-8.
     */
    public AnalyticalResult HttpgetRespone(String shopId,String CMD){

		  AnalyticalResult result = new AnalyticalResult();

	       String urlGet = "http://api.store.example:8080/bond/ordersAction!ordersMsg.action?shopId=" + shopId;
	       DefaultHttpClient http = new DefaultHttpClient();
	      try {
	           HttpGet get = new HttpGet(urlGet);
	           HttpResponse response = http.execute(get);

	           // 获得响应状态码
	           int statuCode = response.getStatusLine().getStatusCode();
	           // 如果响应成功
	      
	           if (statuCode == HttpStatus.SC_OK) {
	        	   	 
	              
	               // getHeaders returns an empty array for an absent header, so the [0] reads
	               // below throw ArrayIndexOutOfBoundsException, which becomes CODE "5".
	               Header[] strAryCode =  response.getHeaders("CODE");
	             
	               Header[] strcmd =  response.getHeaders("CMD");
	          
	               Header[] strDes =  response.getHeaders("DIS"); 

	               String code = strAryCode[0].getValue().toString();
	               String cmd = strcmd[0].getValue().toString();
	               String des = strDes[0].getValue().toString();
	               
	               code = URLDecoder.decode(code,"UTF-8");
	               cmd = URLDecoder.decode(cmd,"UTF-8");
	               des = URLDecoder.decode(des,"UTF-8");
	               
	               result.setCODE(code);
	               result.setDlS(des);
	               result.setCMD(cmd);
	      
	           } else {
	               result.setCODE("7");
	           }
	       } catch (ClientProtocolException e) {
	           e.printStackTrace();
	           // Protocol and I/O failures share code "5", so the handler ignores both and waits
	           // for the next poll.
	           result.setCODE("5");
	       } catch (IOException e) {
	           e.printStackTrace();
	           result.setCODE("5");
	       } catch (ArrayIndexOutOfBoundsException e) { // CODE, CMD or DIS missing
	           e.printStackTrace();
	           result.setCODE("5");
	       } finally {
	           // Runs whether the request succeeded or threw; a new client is built on every call.
	           http.getConnectionManager().shutdown();
	       }
	      
	       return result;
	   }
    
	private  MediaPlayer mp;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
		  shopId = SharedPreferencesSave.getInstance(this).getStringValue(Constant.USER_KEEP_ID, "");
		  // The first call builds the Server singleton with this service as its context.
		  server = Server.createInstance(this);
		  
		 if(vibrator == null){
			 vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			 handler.post(newOrderPoll);
		 }
		 if(mp == null){
			 // MediaPlayer.create returns a prepared player; startMediaPay re-prepares it before
			 // each play.
			 mp = MediaPlayer.create(this, R.raw.wangwangsent);
		 }
	   // Service's default return is START_STICKY for apps targeting API 5 or later, so the system
	   // recreates the service after killing it.
	   return super.onStartCommand(intent, START_STICKY, startId);
	 }

	 @Override
	 public void onDestroy() {
	  super.onDestroy();
	  // The new instance starts with a null vibrator, so its onStartCommand posts a fresh poll
	  // chain.
	  Intent localIntent = new Intent();
	  localIntent.setClass(this, MessageService.class); //销毁时重新启动Service
	   this.startService(localIntent);
	 }

	 @Override
	 public void onStart(Intent intent, int startId) {
	  super.onStart(intent, startId);
	 }
	 
	 /**
	  * Always uses id 0, so a new order replaces an earlier alert instead of adding one. Tapping
	  * opens NewCurrOrderActivity and clears the alert.
	  */
	 private void showOrderNotification(){
		if (updateNotificationManager == null) {
			updateNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		}
		Notification notification = new Notification(R.drawable.ic_launcher,
				"订单通知", System.currentTimeMillis());
		// 这里面的intent是当通知被点击后，发出的intent
		// 通知被点击后，自动移除通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 通知的默认参数 DEFAULT_SOUND, DEFAULT_VIBRATE, DEFAULT_LIGHTS. 如果要全部采用默认值, 用
		// DEFAULT_ALL.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.not);
		contentView.setTextViewText(R.id.text, "有新订单了");
		notification.contentView = contentView;
		Intent notificationIntent = new Intent("android.intent.action.MAIN");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setClass(this, NewCurrOrderActivity.class);
		
		// setFlags replaces the flags set above. NEW_TASK lets a service start an activity, and
		// SINGLE_TOP with CLEAR_TOP reuse a running NewCurrOrderActivity.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// 把Notification传递给NotificationManager
		updateNotificationManager.notify(0, notification);
		startMediaPay();
	}
	
	/**
	 * 播放提示音
	 */
	public void startMediaPay() {
		// A started or completed player must be stopped and prepared again before start. Errors
		// are only logged, so a failed sound leaves the notification shown.
		try {
			if (mp != null) {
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
}
