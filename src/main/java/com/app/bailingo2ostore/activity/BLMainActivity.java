/*
 * Shows the shop-management home screen. It builds a grid of tiles that pair names from a string
 * array with an icon table. It also starts a chain of server calls that run on worker threads and
 * report back through one Handler. getShopStore posts message 0. The handler then reads the reply
 * on a new thread, where readInput saves the store ID and requests a version check that posts
 * message 1. If isCodereadInput finds a newer version it posts message 2, which shows a download
 * dialog. The result field is shared: each worker overwrites it just before sending its message,
 * and the handler reads it.
 */
package com.app.bailingo2ostore.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.SplanActivity;
import com.app.bailingo2ostore.adapter.MainAdapter;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.service.EventService;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.ui.OrderNowActivity;
import com.app.bailingo2ostore.ui.ShopSetActivity;
import com.app.bailingo2ostore.uitl.AppShortCutUtil;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.UtilsTools;
import com.app.bailingo2ostore.uitl.ValidateTools;
import com.app.bailingo2ostore.uitl.getUrls;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description:百灵店铺管理程序主界面
 */
public class BLMainActivity extends BaseActivity{
    private Context mContext;
    private GridView mGvList;
    private TextView mTvTitle;
    /**
     * Backing rows for the grid adapter; each map holds a "name" string and an "icon" drawable id.
     */
    private ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
    /**
     * Indexed in step with the tabs_list string array in initGridView, so that array must have at
     * most these five entries, or icons[i] throws.
     */
    private int[] icons={R.drawable.cakan_pup_bg9_03,R.drawable.cakan_pup_bg9_05,R.drawable.cakan_pup_bg9_12, R.drawable.cakan_pup_bg9_07
            , R.drawable.cakan_pup_bg9_19};
    private ToastUtil toast=null;
    /**
     * Written by whichever worker thread last finished a server call and read by the handler for
     * messages 0 and 1; each call replaces the previous value.
     */
    private  AnalyticalResult result=null;
    private Server server = null;
    /**
     * Request parameters for getShopStore, cleared and refilled on each call.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * Created during field setup on the main thread, so its messages run there; all toasts and
     * dialogs come from here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String dls = null;
            String code = null;
            switch (msg.what){
                case 0:
                    code = result.getCODE();
                    dls = result.getDlS();
                    // Code "1" means the store fetch succeeded; the body is read on another thread
                    // because readInput blocks on the stream and then starts the version request
                    // itself.
                    if (code.equals("1")) {
                        mInputsteam = result.getInput();
                        if (mInputsteam != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    readInput(mInputsteam);
                                }
                            }.start();
                        }
                    } else {
                        // Any other code shows the server's message text; an exception while
                        // showing it is discarded.
                        try {
                            toast.showToast(dls);
                        } catch (Exception e) {
                        }
                    }
                    break;
               case 1:
                   dismissBaseProDialog();
                   // Maps version-check codes to toasts: "0" check failed, "7" disconnected, "5"
                   // server error, "10" no update needed. Only "1" carries a body to compare.
                   String iscode=result.getCODE();
                   if(iscode.equals("0")) {
                       toast.showToast("检查版本失败");
                   }else if(iscode.equals("7")) {
                       toast.showToast("服务器断开,请检查网络...");
                   }else if(iscode.equals("5")) {
                       toast.showToast("服务器异常");
                   }else if(iscode.equals("10")) {
                       toast.showToast("版本无需更新");
                   }else if(iscode.equals("1")) {
                       //有更新
                       inputstream =result.getInput();
                       // The version body is read off the main thread; a newer version comes back
                       // as message 2.
                       new Thread() {
                           @Override
                           public void run() {
                               isCodereadInput(inputstream);
                           }
                       }.start();
                   }
                   break;
                case 2:
                    dismissBaseProDialog();
                    dialoges();
                    break;
            default:
                break;
            }
        }
    };
    /**
     * Created in initGridView; onEventMainThread and the order tile call notifyDataSetChanged on
     * it so the grid redraws after the stored count changes.
     */
    MainAdapter mainAdapter;

    private InputStream inputstream;
    /**
     * Parameters for the version request; readInput fills it with only type "BLD".
     */
    HashMap<String, Object> isCodeMap = new HashMap<String, Object>();
    private String versionName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        BaiLingApp.getsInstance().addActivity(this);
        mContext=this;
        // Registration lets onEventMainThread receive EventService posts; onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        toast= new ToastUtil(this);
        server = Server.createInstance(this);
        // initGridView must run before any event arrives, because onEventMainThread uses
        // mainAdapter; getShopStore comes after toast and server exist because it uses both.
        initView();
        initGridView();
        getShopStore();

        //以店铺ID作为推送别名
        String storeId = SharedPreferencesSave.getInstance(this).getStringValue("storeId", "");
        // Registers the push alias from the store ID already stored before this launch's fetch
        // completes; the callback's result is ignored.
        JPushInterface.setAlias(this, storeId, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
    }

    /**
     * When offline, shows a toast and sends nothing. Otherwise it sends the stored keeper ID on a
     * worker thread and posts message 0 only if the call returns without throwing; a thrown call
     * is swallowed, and none of the later steps run.
     */
    public void getShopStore() {
        boolean flag = ValidateTools.isNetWord(this);
        if (!flag) {
            toast.showToast("暂无网络,请检查网络");
        } else {
            String shopKeeperId = SharedPreferencesSave.getInstance(
                    mContext).getStringValue(Constant.USER_KEEP_ID, "");
            map.clear();
            map.put("keepId", shopKeeperId);
            new Thread() {
                @Override
                public void run() {
                    try {
                        result = server.getMainStoreDate(map);
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                    }
                }
            }.start();
        }
    }
    /**
     * Runs on the main thread from message 2. Confirming builds the download intent with getUrls
     * and starts it only when judge returns false. setCancelable(false) means back cannot close
     * the dialog, only its two buttons.
     */
    private void dialoges() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("有新版本");
        builder.setMessage("是否下载最新版本：" + versionName);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new getUrls();
                Intent i=getUrls.getIntent(BLMainActivity.this);
                boolean noActivity=getUrls.judge(BLMainActivity.this,i);
                if(noActivity==false){
                    startActivity(i);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }
    private String jsonStr;
    private InputStream mInputsteam;
    //检查新版本返回值得操作
    private void isCodereadInput(InputStream inputstream) {
        try {
            PackageInfo packageInfo;
            packageInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            jsonStr = UtilsTools.readInput(inputstream);
            // The server's version, set before message 2 is posted so dialoges() reads it.
            versionName = jsonStr;
            int versionR=Integer.valueOf(jsonStr.replace(".",""));
            if(versionR>versionCode){
                Message msg = handler.obtainMessage();
                msg.what=2;
                msg.obj=jsonStr;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 从输入流中读取数据
     * */
    public void readInput(InputStream inputstream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                inputstream));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            inputstream.close();
            String jsonStr = URLDecoder.decode(sb.toString(), "UTF-8");
            JSONTokener jsonParser = new JSONTokener(jsonStr);
            JSONObject person = (JSONObject) jsonParser.nextValue();
           String keepId=person.getString("storeId");
            SharedPreferencesSave.getInstance(mContext).saveStringValue(Constant.STORE_ID,
                    keepId);

            //版本号更新
         isCodeMap.clear();
          isCodeMap.put("type", "BLD");
           new Thread() {
                public void run() {
                    // Runs on yet another worker; the handler reads this result when message 1
                    // arrives.
                    result = server.isVersionCode(isCodeMap);
                    handler.sendEmptyMessage(1);
                }
            }.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
          mTvTitle=(TextView)findViewById(R.id.tv_center_top);
         mTvTitle.setText(getString(R.string.bltx_name));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus. Takes the count carried by the event, adds one and
     * stores it as "count_tz"; an event with "4" stores "5". It then sets the launcher badge to
     * "1" and redraws the grid. getCount must hold a number, or Integer.valueOf throws.
     */
    public void onEventMainThread(EventService event) {
        int count=Integer.valueOf(event.getCount());
        count=count+1;
        SharedPreferencesSave.getInstance(this).saveStringValue("count_tz",count+"");
        AppShortCutUtil.addNumShortCut(this,SplanActivity.class, true,"1", true);
        mainAdapter.notifyDataSetChanged();
    }
    /**
    *初始化九宫格布局
    */
    private void  initGridView(){
        // Each row maps "name" to names[i] and "icon" to icons[i]; the position i is what
        // clickListener switches on.
        mGvList=(GridView)findViewById(R.id.gv_list_tabs);
        String names[]=getResources().getStringArray(R.array.tabs_list);
        for (int i=0;i<names.length ;i++){
            HashMap<String ,Object> map=new HashMap<String, Object>();
            map.put("name",names[i]);
            map.put("icon", icons[i]);
            list.add(map);
        }
        mainAdapter=new MainAdapter(this,list);
        mGvList.setAdapter(mainAdapter);
        mGvList.setSelector(new ColorDrawable(android.R.color.transparent));
        mGvList.setOnItemClickListener(clickListener);
    }
    /**
     * 条目点击
     */
    private AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            Intent intent=new Intent();
            switch (i){
                case 0:
                    intent.setClass(mContext, ShopSetActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    if(isStatus()){
                        intent.setClass(mContext,FenActivity.class);
                        startActivity(intent);
                     }
                    break;
                case 2:
                    if(isStatus()) {
                        intent.setClass(mContext, TypeActivity.class);
                        intent.putExtra("index",1);
                        intent.putExtra("name",getString(R.string.googs_manager));
                        startActivity(intent);
                    }
                    break;
                case 3:
                    if(isStatus()){
                        // Opening orders resets the stored count to "0", redraws the grid and
                        // removes the badge shortcut before starting the order list with
                        // productsType 1.
                        SharedPreferencesSave.getInstance(BLMainActivity.this).saveStringValue("count_tz","0");
                        mainAdapter.notifyDataSetChanged();
                        AppShortCutUtil.deleteShortCut(BLMainActivity.this,SplanActivity.class);
                        intent.setClass(mContext,OrderNowActivity.class);
                        intent.putExtra("productsType", 1);
                        startActivity(intent);
                    }
                    break;
                case 4:
                    intent.setClass(mContext,com.app.bailingo2ostore.ui.AccountView.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };
    /**验证店铺信息是否完善*/
    private boolean  isStatus(){
        // Defaults to "0" when nothing is stored; "0" shows the incomplete-info toast and returns
        // false, and any other value returns true.
        String status=SharedPreferencesSave.getInstance(mContext).getStringValue(Constant.STATUS,"0");
        boolean isComplete=true;
        if(status.equals("0")){
            toast.showToast(getString(R.string.no_set_info));
            isComplete=false;
        }
        return isComplete;
    }
    /**
     * 重写返回按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first back press of a hold: drops this activity from the app's list,
        // finishes and slides out. The method returns false in every case, reporting the key as
        // not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //移除当前页面并关闭
            BaiLingApp.getsInstance().removeActivity(BLMainActivity.this);
            finish();
            overridePendingTransition(R.anim.slide_up_in,R.anim.slide_down_out);
        }
        return false;
    }
}
