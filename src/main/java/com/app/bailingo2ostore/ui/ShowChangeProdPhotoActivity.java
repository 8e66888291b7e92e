/*
 * Full-screen pager over the product photos in the shared Constant.addBmp list, with a page
 * counter and a delete button. onCreate inflates the page views ahead of time, and GallryAdapter
 * fills the view at each position from the matching ImageItem, fetching remote images through
 * BitmapManager. TextChangeListener keeps the counter and getPicturePosition in step with the
 * visible page. After confirmation, the delete button removes the item at that position from
 * Constant.addBmp and Constant.bmp, then resets the pager to the first page. Deleting the last
 * photo, or pressing back, finishes the screen with RESULT_OK for the caller.
 */
package com.app.bailingo2ostore.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bailingo2ostore.R;
import com.app.bailingo2ostore.base.BaiLingApp;
import com.app.bailingo2ostore.base.BaseActivity;
import com.app.bailingo2ostore.constants.Constant;
import com.app.bailingo2ostore.parame.ImageItem;
import com.app.bailingo2ostore.uitl.BitmapManager;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ShowChangeProdPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager sdImageShow;
    private String[] imageList;//选择商品图片
    /**
     * Pre-inflated page views indexed by position; the adapter returns views.get(position) instead
     * of inflating, so this list needs an entry for every index of Constant.addBmp.
     */
    private List<View> views = new ArrayList<View>();
    public ShowChangeProdPhotoActivity() {
    }
    Activity activity = null;
    GallryAdapter adaptre = null;
    /**
     * Index of the visible page, set by TextChangeListener and reset to 0 after a delete; the
     * delete button acts on the item at this index.
     */
    private int getPicturePosition = 0;
    private TextView showNum;
    private TextView nav_text;
    private LinearLayout back_liear_back;
    private ImageView nav_done_btn;
    private BitmapManager bitmapManager;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shareq_girdview_gallery);
        BaiLingApp.getsInstance().addActivity(this);
        // Built with the decoded duz drawable, which is also the image shown for remote photos
        // whose name lacks an image ending.
        bitmapManager = new BitmapManager(BitmapFactory.decodeResource(
                getResources(), R.drawable.duz));
        sdImageShow = (ViewPager) findViewById(R.id.gridViewProductPicture);
        showNum = (TextView) findViewById(R.id.nav_done_button);
        headNavigation();
        // 为每张图片创建页面视图
        for (int i=0;i<=Constant.addBmp.size();i++) {
            // The loop bound is inclusive, so it runs size()+1 times; for example, 3 photos give 4
            // views, while the adapter reports only 3 pages.
            View view = getLayoutInflater().inflate(R.layout.shareq_gridview_gallary_item, null);
            views.add(view);
        }
        adaptre = new GallryAdapter();
        sdImageShow.setAdapter(adaptre);
        sdImageShow.setCurrentItem(0);
        sdImageShow.setOnPageChangeListener(new TextChangeListener());
        // The counter starts at the first of size() pages, for example "1/3"; with an empty list
        // it reads "1/0".
        showNum.setText("1/"+ Constant.addBmp.size());
    }

    public void headNavigation() {// 顶部导航栏
        // 标题
        nav_text = (TextView) findViewById(R.id.nav_text);
        nav_done_btn = (ImageView) findViewById(R.id.delet_image);
        back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);
        nav_text.setText("图片浏览");
        back_liear_back.setOnClickListener(this);
        nav_done_btn.setVisibility(View.VISIBLE);
        // The delete icon is made visible here and handled by the nav_done_btn branch of onClick.
        nav_done_btn.setOnClickListener(this);
    }

    /**
     * 按钮点击处理方法
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == back_liear_back){
            BaiLingApp.getsInstance().removeActivity(this);
            finish();
            BaiLingApp.getsInstance().removeActivity(this);
            this.overridePendingTransition(R.anim.slide_up_in,
                    R.anim.slide_down_out);
        }else if(v == nav_done_btn){// 删除当前图片
            // Looks up the item on the visible page; the confirmation dialog is offered only when
            // its imagePath is non-null.
            ImageItem item = Constant.addBmp.get(getPicturePosition);
            String phPath = item.imagePath;
            if(phPath != null){
                ifDelDialog(item);
            }
        }
    }

    /**
     * 弹出删除对话框
     */
    private void ifDelDialog( final ImageItem item) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("确认删除该数据");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same item is removed from both shared lists so they stay in
                            // step.
                            Constant.addBmp.remove(item);
                            Constant.bmp.remove(item);
                            // A new adapter makes the pager rebuild its pages from the shortened
                            // list, and the position, stored index and listener are reset to the
                            // first page to match.
                            adaptre = new GallryAdapter();
                            sdImageShow.setAdapter(adaptre);
                            sdImageShow.setCurrentItem(0);
                            getPicturePosition = 0;
                            sdImageShow.setOnPageChangeListener(new TextChangeListener());
                            // Marks the album as changed in the shared Constant state.
                            Constant.isChangeAlbum=true;
                            // With no photos left, the screen closes and returns RESULT_OK;
                            // otherwise the counter is reset to the first page, for example "1/2"
                            // after deleting one of three.
                            if (Constant.addBmp.size() == 0) {
                                BaiLingApp.getsInstance().removeActivity(ShowChangeProdPhotoActivity.this);
                                Intent intent = new Intent();
                                intent.setClass(ShowChangeProdPhotoActivity.this,
                                        ProductUpdateActivity.class);
                                ShowChangeProdPhotoActivity.this.setResult(RESULT_OK, intent);
                                ShowChangeProdPhotoActivity.this.finish();
                                ShowChangeProdPhotoActivity.this.overridePendingTransition(R.anim.slide_up_in,
                                        R.anim.slide_down_out);
                            } else {
                                showNum.setText("1/"+ Constant.addBmp.size());
                            }
                            adaptre.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton("取消 ",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create();
            builder.show();
    }

    /**
     *按下返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // The first back press also returns RESULT_OK with an intent naming
            // ProductUpdateActivity, the same result as deleting the last photo.
            BaiLingApp.getsInstance().removeActivity(this);
            Intent intent = new Intent();
            intent.setClass(ShowChangeProdPhotoActivity.this,
                    ProductUpdateActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            this.overridePendingTransition(R.anim.slide_up_in,
                    R.anim.slide_down_out);
            return false;
        }
        // 是否执行默认操作
        return false;
    }

    public class GallryAdapter extends PagerAdapter {
        private Point mPoint = new Point(0, 0);
        @Override
        public int getCount()
        {
            // The page count reads Constant.addBmp live, so deletions show up once a new adapter
            // or notifyDataSetChanged is applied.
            return Constant.addBmp.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return (view == object);
        }
        @Override
        public Object instantiateItem(View container, int position)
        {
            // Reuses the pre-inflated view for this position and shows the item's stored bitmap.
            // For paths containing "http", it then loads the remote image when the photo name ends
            // with an entry of R.array.fileEndingImage, or shows the duz drawable otherwise. Local
            // paths keep the stored bitmap.
            ViewHolder holder = new ViewHolder();
            View view = views.get(position);
            holder.image = (PhotoView) view.findViewById(R.id.showImage);
            ImageItem item = Constant.addBmp.get(position);
            String path = item.imagePath;
            Bitmap bitmap = item.bitmap;
            holder.image.setImageBitmap(bitmap);
            String name = item.NamePhoto;
            //根据图片格式获得
            if(path.indexOf("http")!=-1){
                String endingImage[]=getResources().getStringArray(R.array.fileEndingImage);
                boolean isImageFile=UtilsTools.checkEndsWithInStringArray(name, endingImage);
                if(isImageFile){
                    bitmapManager.loadBitmap(path,holder.image);
                }else{
                    holder.image.setImageResource(R.drawable.duz);
                }
            }
            ((ViewGroup)container).addView(view);
            // Returns the same view that was just added, which isViewFromObject matches by
            // identity and destroyItem later removes from the container.
            return views.get(position);
        }
    }

    public final class ViewHolder
    {
        public PhotoView image;
    }

    /**
     * 页卡切换监听
     */
    public class TextChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int postion) {
            // Positions are zero-based, so the counter shows position+1; for example, index 2 of 5
            // photos reads "3/5".
            showNum.setText((postion + 1) + "/" + Constant.addBmp.size());
            getPicturePosition=postion;
        }
        @Override
        public void onPageScrollStateChanged(int state){
        }
    }

    protected void onResume() {
        super.onResume();
    }
    protected void onPause() {
        super.onPause();
    }

}
