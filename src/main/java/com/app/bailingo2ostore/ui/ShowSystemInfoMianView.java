/*
 * Shows a paged list of news items fetched from the server, with pull-to-refresh and
 * pull-to-load-more. getSysemNews fills a request map and sends it on a background thread. It
 * stores the reply in the shared field result and posts message 1 to handler. For reply code "1",
 * handler passes the reply stream to another thread, where readInput reads and decodes it, then
 * posts message 3 with the parsed list or message 4 when there is nothing. A flag (1 = refresh, 2
 * = append) travels in arg1 through every hop and decides whether the adapter is rebuilt or only
 * notified.
 */
package com.app.bailingo2ostore.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.adapter.SystemNewsAdapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.parame.PushModel;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.JSONTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.wiget.CreatListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 系统新闻
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class ShowSystemInfoMianView  extends BaseActivity {

    // 头部导航栏控件
    private LinearLayout back_liear_back;
    private TextView nav_back;
    private TextView nav_text;
    private TextView nav_done_btn;

    private CreatListView  Listview;
    /**
     * Written on the request thread in getSysemNews and read in handleMessage case 1; each request
     * overwrites it.
     */
    private AnalyticalResult result = null;
    private Server server = null;
    private ToastUtil toast = null;
    /**
     * Reused for every request and cleared before it is filled, so only the current CMD, pageNum
     * and rowCount are sent.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * Page numbers are 1-based: refresh resets this to 1 and each load-more adds one, so the
     * second load-more after a refresh asks for pageNum 3.
     */
    private int page = 1;// 当前页码
    private int rowPage = 10;//每页条数
    /**
     * The adapter is built over this same list object, so it is only cleared or appended to, never
     * replaced, and a notify is enough to show new rows.
     */
    private List<PushModel> listParmas= new ArrayList<PushModel>();
    /**
     * Carries the reply stream from handler case 1 to the thread that reads it.
     */
    private InputStream inputsteam
;
    SystemNewsAdapter adapter = null;

    /**
     * Used only by the list listener to delay its work by 2000 ms.
     */
    private Handler mHandler;
    /**
     * Total row count reported in DATANUM on refresh replies; it keeps its previous value when
     * DATANUM is null.
     */
    private int dataSize=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_systeminfo_list);
        BaiLingApp.getsInstance().addActivity(ShowSystemInfoMianView.this);
        nav_back = (TextView) findViewById(R.id.nav_back);

        nav_text = (TextView)findViewById(R.id.nav_text);
        nav_done_btn = (TextView)findViewById(R.id.nav_done_button);
        back_liear_back = (LinearLayout)findViewById(R.id.back_linear_nav);
        back_liear_back.setOnClickListener(this);
        nav_text.setText("新闻");
        nav_done_btn.setVisibility(View.GONE);

        toast = new ToastUtil(ShowSystemInfoMianView.this);
        Listview = (CreatListView) findViewById(R.id.Show_System_Info_ListView);

        server = Server.createInstance(ShowSystemInfoMianView.this);
        // Created in onCreate, so runnables posted to it run on the main thread.
        mHandler = new Handler();

        // 设置监听器
        Listview.setXListViewListener(new mlistlin());
        // 开启上拉加载
        Listview .setPullLoadEnable(true);
        // The first load uses flag 1, so the list starts empty and the adapter gets built.
        getSysemNews(1,page,rowPage);

    }
     //事件监听事件
    public void onClick(View v){
        super.onClick(v);
        if(back_liear_back==v){
            BaiLingApp.getsInstance().removeActivity(ShowSystemInfoMianView.this);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

        }

    }




    /**
     * The page and rows parameters shadow the fields and are sent as pageNum and rowCount; flag 1
     * replaces the rows, flag 2 appends.
     */
    public void getSysemNews(final int flag,int page,int rows) {

        // The dialog stays up until a handler branch dismisses it.
        initBaseProDiolog("获取新闻...");
        if(flag==1){
            // The list is cleared before the request, and the adapter told, so a refresh discards
            // old rows even if the reply fails.
            listParmas.clear();
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
        map.clear();
        map.put("CMD", "pushInfo");
        map.put("pageNum", page);
        map.put("rowCount", rows);
        // The network call runs off the main thread; its reply is handed back through the result
        // field rather than in the message.
        new Thread() {
            public void run() {
                Message msg = new Message();
                result = server.sendServer(map, null);
                // The flag rides in arg1 so the handler can tell a refresh from an append.
                msg.arg1 = flag;
                msg.what =1;
                handler.sendMessage(msg);
            }
        }.start();
    }


    /**
     * Created with the activity on the main thread, so every list and view update below runs
     * there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    String code = result.getCODE();
                    final int flag1=msg.arg1;
                    // Codes "0", "5" and "7" dismiss the dialog and show a toast; only "1" goes on
                    // to read data.
                    if (code.equals("0")) {
                        dismissBaseProDialog();
                        toast.showToast("服务调用失败");
                    } else if (code.equals("1")) {



                        inputsteam= result.getInput();
                        // DATANUM is read only for refresh replies, so the total stays fixed while
                        // pages are appended.
                        if(flag1==1){
                            String count = result.getDATANUM();
                            if(count!=null){
                                dataSize =Integer.valueOf(result.getDATANUM());
                            }
                        }

                        // readLine blocks on network I/O, so the stream is read on its own thread
                        // while the dialog stays up.
                        new Thread(){
                            public void run() {

                                readInput(inputsteam,flag1);}

                        }.start();

                    } else if (code.equals("5")) {
                        dismissBaseProDialog();
                        toast.showToast("服务器异常");
                    } else if (code.equals("7")) {
                        dismissBaseProDialog();
                        toast.showToast("与服务器断开,请检查网络...");
                    }
                    break;

                // Sent when the body is "0" or cannot be read; rows already shown are kept.
                case 4:
                    dismissBaseProDialog();
                    toast.showToast("没有数据");
                    break;

                case 3:
                    // msg.obj holds the list that JSONTools.getSysteNews returned in readInput.
                    List<PushModel> pushModels= (List< PushModel >) msg.obj;
                    int  flag=msg.arg1;
                    if (pushModels!= null) {

                        for (int i = 0; i < pushModels.size(); i++) {
                            PushModel parma = pushModels.get(i);
                            listParmas.add(parma);
                        }
                    }

                    if (listParmas != null) {
                        // Appends only notify, because the existing adapter wraps this same list
                        // object. A flag 2 reply with no adapter yet builds it as flag 1 does.
                        if(flag==1 || adapter==null){
                            adapter = new SystemNewsAdapter(ShowSystemInfoMianView.this,listParmas);
                            Listview.setAdapter(adapter);
                        }else if(flag==2) {
                            adapter.notifyDataSetChanged();
                        }
                        // With DATANUM 23 and 10 rows per page, pages 1, 2 and 3 bring the count
                        // to 23, so the footer shows it is finished and load-more is switched off.
                        if(dataSize==adapter.getCount()){
                            Listview.setFoolTexeView("加载完毕");
                            Listview.setfoolavailable(false);

                        }
                    }

                    // Dismissed after both rebuilding and appending.
                    dismissBaseProDialog();
                    break;
            }

        }
    };

    /**
     * Lines are joined without separators and then URL-decoded as UTF-8. A body of exactly "0"
     * means no data and sends message 4, as does a body that cannot be read.
     */
    public void readInput(InputStream inputstream, final int flag) {// 解析服务器返回的流
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputstream));
        String s = "";
        try {
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
	    inputstream.close();
		String json = URLDecoder.decode(sb.toString(),"UTF-8");
                if (!json.equals("0") && json != null) {
                    final List<PushModel> pushModels = JSONTools.getSysteNews(json);
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = pushModels;
                    msg.arg1=flag;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(4);
                }

        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Saves the current time under "Newstime", then reads it back from preferences to show as the
     * list's refresh time.
     */
    public void refreshTime(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentTime = sdf.format(date);
        SharedPreferencesSave.getInstance(ShowSystemInfoMianView.this).saveStringValue("Newstime", currentTime);
        Listview.setRefreshTime(SharedPreferencesSave.getInstance(ShowSystemInfoMianView.this).getStringValue("Newstime", "no"));
    }

    // 定义上拉，下拉监听器
    class mlistlin implements CreatListView.ListViewListener {
        public void onRefresh() {

            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // Page is reset before the request, so the next load-more continues from page
                    // 2.
                    page = 1;
                    // The indicators stop before the request is sent; new rows arrive later
                    // through handler.
                    Listview.stopRefresh();
                    Listview.stopLoadMore();
                    refreshTime();
                    getSysemNews(1,page,rowPage);

                }
            }, 2000);
        }

        public void onLoadMore() {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // The page is advanced before the request, so each load-more asks for the next
                    // page.
                    page = page + 1;
                    getSysemNews(2,page,rowPage);
                    Listview.stopRefresh();
                    Listview.stopLoadMore();
                }
            }, 2000);
        }
    }

    // 实现返回键关闭的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press closes the screen; repeats are ignored. The
        // method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            BaiLingApp.getsInstance().removeActivity(ShowSystemInfoMianView.this);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
