/*
 * Home screen that shows a title and a grid of tabs, each pairing a name from the tabs_list string
 * array with an icon from a fixed drawable list.
 */
package com.app.bailingo2ostore.ui;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BLMainActivity extends BaseActivity {

    private TextView mTvTitle;
    private GridView mGvList;

    // 实现List与Adapter之间的适配
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    /**
     * Icons are matched to tab names by index, so the first name gets the first icon; the string
     * array must have no more than these six entries, or the loop reads past the end of this
     * array.
     */
    private int[] icons = new int[]{R.drawable.cakan_pup_bg9_03,
            R.drawable.cakan_pup_bg9_05, R.drawable.cakan_pup_bg9_12,
            R.drawable.cakan_pup_bg9_07, R.drawable.cakan_pup_bg9_14,
            R.drawable.cakan_pup_bg9_19};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        initView();
        initGridView();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_center_top);
        mTvTitle.setText(getString(R.string.bltx_name));
    }


    /**
     * 初始化网格布局
     */
    private void initGridView() {
        mGvList = (GridView) findViewById(R.id.gv_list_tabs);
        String[] names = getResources().getStringArray(R.array.tabs_list);

        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", names[i]);// 添加名称
            map.put("icon", icons[i]);// 添加图标
            list.add(map);
        }

        // SimpleAdapter binds each map's "icon" key to img_icon and its "name" key to
        // tv_icon_name, pairing the two arrays by position.
        SimpleAdapter sa = new SimpleAdapter(
                this, list, R.layout.tabs_item,
                new String[]{"icon", "name"},
                new int[]{R.id.img_icon,
                        R.id.tv_icon_name});
        mGvList.setAdapter(sa);
    }
}
