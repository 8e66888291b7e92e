/*
 * Confirms a password change with an SMS code: the old and new passwords arrive as intent extras,
 * the phone number comes from saved preferences, and a 60-second countdown on the code label
 * starts as soon as the screen opens. Tapping the label requests a new code and tapping the button
 * submits the change. Each request runs `Server` on a plain thread, stores the reply in the shared
 * `result` field, and posts message 1 or 0 to `handler`, which reads `result` on the main thread.
 * On a success code the new password is saved locally and the user is sent to the login screen.
 */
package com.app.bailingo2ostore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.AnalyticalResult;
import com.app.bailingo2ostore.service.Server;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.ToastUtil;
import com.app.bailingo2ostore.uitl.ValidateTools;

import java.util.HashMap;

/**
 * 修改前验证页面
 */
public class UpdatePasswordBackActivity extends BaseActivity {

    /**
     * Request parameters, cleared and refilled before each call, so the code request and the
     * password change share one map that the worker thread reads after the UI thread has filled
     * it.
     */
    HashMap<String,Object> map =new HashMap<String,Object>();
    private Button backPswBtn;
    private TextView tvCode;
    private EditText codeEdit;
    private TimeCount time;

    private Server server=null;
    ToastUtil toast;
    /**
     * Last server reply, written by a worker thread just before it posts to handler and read in
     * handleMessage; null when the call gave no reply.
     */
    AnalyticalResult result=null;
    Animation shake;
    //手机号
    private String telphone;
    //密码
    private String oldP="";
    private String newP="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_psw_back_activity);
        BaiLingApp.getsInstance().addActivity(this);
        // Kept for the success branch, which saves newP as the login password; onClick reads the
        // same extras again from the intent.
        oldP=getIntent().getStringExtra("oldP");
        newP=getIntent().getStringExtra("newP");
        // 60 s total with a tick every second; onTick keeps the label unclickable and onFinish
        // makes it tappable again.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        server=Server.createInstance(this);
        shake=AnimationUtils.loadAnimation(this, R.anim.shake);
        toast = new ToastUtil(this);
        //获取保存的手机号
        telphone= SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, "");

        backPswBtn=(Button)findViewById(R.id.send_QueryPSW_Btn);
        codeEdit=(EditText)findViewById(R.id.qery_User_phone_edit);

        //验证码
        tvCode=(TextView)findViewById(R.id.tv_code);
        // This activity listener is replaced by the anonymous listener set further down, so taps
        // on the code label never reach onClick.
        tvCode.setOnClickListener(this);
        backPswBtn.setOnClickListener(this);
        //启动倒计时
        time.start();

        //发送验证码
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Greys the label while the request is pending; the countdown's onFinish later
                // restores its background.
                tvCode.setTextColor(getResources().getColor(R.color.white));
                tvCode.setBackgroundColor(getResources().getColor(R.color.gray));
                boolean isNetFlag= ValidateTools.isNetworkConnected(UpdatePasswordBackActivity.this);
                if (isNetFlag){
                    initBaseProDiolog("发送验证码");
                    // Cleared first because the map may still hold the password-change fields from
                    // an earlier submit.
                    map.clear();
                    map.put("mobile",  SharedPreferencesSave.getInstance(UpdatePasswordBackActivity.this).getStringValue(Constant.Save_user_telphone, ""));
                    map.put("smsType", 2);
                    new Thread(){
                        @Override
                        public void run() {
                            // Network call runs off the main thread; message what=1 routes the
                            // reply to the code-request branch of handler.
                            result=server.getShopKeeperAction(map);
                            handler.sendEmptyMessage(1);
                        }
                    }.start();

                }else{
                    toast.showToast("请检查网络是否断开？");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; an empty code just focuses the field and shows a
        // toast without sending any request.
        if(backPswBtn==v){
            String  codeCheck=codeEdit.getText().toString();
            if(TextUtils.isEmpty(codeCheck)){
                codeEdit.requestFocus();
                Toast.makeText(this,"请输入验证码", Toast.LENGTH_SHORT).show();
            }else {
                initBaseProDiolog("开始找回密码...");
                map.clear();
                map.put("phone", SharedPreferencesSave.getInstance(this).getStringValue(Constant.Save_user_telphone, ""));
                // Passwords are read again from the launching intent's extras, the same values
                // held in oldP and newP.
                map.put("oldPwd", getIntent().getStringExtra("oldP"));
                map.put("newPwd", getIntent().getStringExtra("newP"));
                // Trimmed so spaces typed around the SMS code are not sent.
                map.put("smsCode",codeEdit.getText().toString().trim());

                new Thread(){
                    @Override
                    public void run() {
                        result=server.changePws(map);
                        // what=0 routes the reply to the password-update branch of handler.
                        handler.sendEmptyMessage(0);
                    }
                }.start();
            }
        }
    }
    /**
     * 准备发送验证码的参数
     */
    public void sendServeMethd(int type){

        map.clear();
        map.put("", telphone);

    }
    /**
     * Runs on the main thread that created it and turns the server code into a toast; in both
     * branches the progress dialog is dismissed first, even when result is null and nothing else
     * is shown.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0://更新密码
                    dismissBaseProDialog();
                    if (result==null){
                        return;
                    }else{
                        String code=result.getCODE();
                        // An empty code string, and any code not matched below, ends with no
                        // message.
                        if (code.length() > 0){
                            if(code.equals("0")){//账户或者密码错误
                                toast.showToast("输入账户或者密码错误");
                            }else if(code.equals("1")){
                                //将手机号密码保存到本地
                                SharedPreferencesSave.getInstance(UpdatePasswordBackActivity.this).saveStringValue(Constant.Save_user_telphone,telphone);
                                // Saves the phone and the new password to preferences before
                                // opening LoginActivity and finishing this screen.
                                SharedPreferencesSave.getInstance(UpdatePasswordBackActivity.this).saveStringValue(Constant.Save_Login_Password,newP);
                                toast.showToast("更新密码成功");
                                Intent intent=new Intent();
                                intent.setClass(UpdatePasswordBackActivity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);

                            }else if(code.equals("5")){
                                toast.showToast("服务器异常...");
                            }else if(code.equals("7")){
                                toast.showToast("与服务器断开连接,请检查网络...");
                            }else if (code.equals("8")){
                                toast.showToast("验证码超时");
                            }else if (code.equals("9")){
                                toast.showToast("验证码错误");
                            }
                        }
                    }
                    break;
                case 1://获取验证码
                    dismissBaseProDialog();
                    if (result==null){
                        break;
                    }
                    String codeReg=result.getCODE();
                    if(codeReg.equals("0")){
                        toast.showToast("验证码发送失败...");
                    }else if(codeReg.equals("1")){//发送成功后启动计时器
                        // The countdown restarts only after the server reports a successful send,
                        // locking the label for another 60 s; other codes leave it clickable
                        // because onFinish already re-enabled it.
                        time.start();
                        toast.showToast("验证码五分钟内有效");
                    }else if(codeReg.equals("2")){
                        toast.showToast("验证码发送超时...");
                    }else if(codeReg.equals("5")){
                        toast.showToast("服务器异常...");
                    }else if(codeReg.equals("7")){
                        toast.showToast("与服务器断开连接,请检查网络...");
                    }else if (codeReg.equals("13")){
                        toast.showToast("五分钟之类无需重新验证");
                    }
                    break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) closes the screen: it removes itself from the
        // app instance's list, finishes and plays the slide-out animation. False is returned for
        // every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            BaiLingApp.getsInstance().removeActivity(this);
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
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching tvCode after the activity
        // is gone.
        time.cancel();
        super.onDestroy();
    }
    /**
     * Drives the code label: each tick prints the remaining whole seconds and the finish makes it
     * tappable again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvCode.setText("重新验证");
            tvCode.setBackgroundColor(getResources().getColor(R.color.guop_title_bg));
            tvCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            tvCode.setClickable(false);//防止重复点击
            // Integer division truncates, e.g. 59500 ms left shows "59秒".
            tvCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

}
