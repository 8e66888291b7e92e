/*
 * Hosts a KindFragment in fragment_container and turns its messages into navigation to
 * ProductSendActivity. A fresh fragment is made on each onStart and given this activity's handler.
 * Message 0 opens the send screen with no extras; message 1 passes the ProDuctsList in msg.obj as
 * the serializable extra "ductl". After starting the next screen, the handler removes the fragment
 * and clears the field.
 */
package com.app.bailingo2ostore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.parame.ProDuctsList;
import com.app.bailingo2ostore.ui.ProductSendActivity;

/**
 * Description:操作分类选择的类
 */
public class FenActivity extends FragmentActivity {
    private KindFragment kindFragment;
    private Fragment fragment;
    private Context mContext;
    private TextView mTvBack;
    private TextView mTvContent;
    private TextView mTvSubmit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext=this;
        setContentView(R.layout.activity_fent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreated each time the activity becomes visible; init replaces whatever was in the
        // container and resets fragment, so returning here shows the list again.
        kindFragment= new KindFragment();
        kindFragment.setHandler(handler);
        init();
    }

    private void init(){
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, kindFragment).commit();
        fragment=kindFragment;
        mTvContent=(TextView)findViewById(R.id.nav_text);
        mTvContent.setText(getString(R.string.shop_type));
        mTvBack=(TextView)findViewById(R.id.nav_back);
        mTvBack.setOnClickListener(onClickListener);
        mTvSubmit=(TextView)findViewById(R.id.nav_done_button);
        mTvSubmit.setVisibility(View.GONE);
    }
    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
   };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A second tap before the next screen covers this one finds the fragment removed.
            if (fragment == null) {
                return;
            }
            Intent intent= new Intent();
            switch (msg.what){
                case 0:
                    intent.setClass(mContext,ProductSendActivity.class);
                    break;
                case 1:
                    try {
                        // The cast and extras are built inside try, and any exception there is
                        // discarded before the intent is started.
                        ProDuctsList ductsList=(ProDuctsList) msg.obj;
                        intent.setClass(mContext,ProductSendActivity.class);
                        Bundle mBundle=new Bundle();
                        mBundle.putSerializable("ductl",ductsList);
                        intent.putExtras(mBundle);
                    }catch(Exception e){
                    }
                    break;
            }
            startActivity(intent);
            // After removal the field is null, so later messages hit the early return until
            // onStart installs a new fragment.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            fragment=null;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and returns true, so the default key handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
