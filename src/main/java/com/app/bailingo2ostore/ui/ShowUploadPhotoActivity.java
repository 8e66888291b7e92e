/*
 * Shows the images held in the shared static list Constant.addBmp full screen in a pager, with a
 * delete button for the image in view. onCreate inflates one page view per image into views.
 * GallryAdapter attaches views.get(position) and shows that item's bitmap. If the item's path
 * contains "http" and its name has an image ending, BitmapManagerTools loads it again from the
 * server. TextChangeListener keeps the "n/total" counter and getPicturePosition in step with the
 * page shown. A confirmed delete removes the item from Constant.addBmp and Constant.bmp and
 * rebuilds the adapter at page 0. Once no images are left, the screen closes with RESULT_OK.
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
import com.app.bailingo2ostore.uitl.BitmapManagerTools;
import com.app.bailingo2ostore.uitl.SharedPreferencesSave;
import com.app.bailingo2ostore.uitl.UtilsTools;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示已上传的图片
 */
public class ShowUploadPhotoActivity extends BaseActivity implements
        View.OnClickListener {

    private LinearLayout back_liear_back;
    private TextView nav_text, nav_back;
    private ImageView nav_done_btn;
    private TextView doneTxt, navContext, showNum;
    private ImageView brakBtn, doneBtn;
    /**
     * Store id read from preferences under USER_KEEP_ID, with an empty default; it forms part of
     * the remote image path.
     */
    String shopId;
    private ViewPager sdImageShow;
    /**
     * Loads remote images into the pager's PhotoViews.
     */
    private BitmapManagerTools bitmapManager;
    GallryAdapter adapter;
    Activity activity = null;
    private String[] imageList;
    private List<View> views = new ArrayList<View>();
    /**
     * Index into Constant.addBmp of the page in view; onPageSelected updates it, and a delete
     * resets it to 0.
     */
    private int getPicturePosition = 0;// 即将删除的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shareq_girdview_gallery);
        BaiLingApp.getsInstance().addActivity(ShowUploadPhotoActivity.this);
        headNavigation();

        shopId = SharedPreferencesSave.getInstance(ShowUploadPhotoActivity.this).getStringValue(Constant.USER_KEEP_ID,"");
        bitmapManager = new BitmapManagerTools(BitmapFactory.decodeResource(getResources(), R.drawable.duz));

        sdImageShow = (ViewPager) findViewById(R.id.gridViewProductPicture);
        showNum = (TextView) findViewById(R.id.nav_done_button);

        // The loop runs up to the size inclusive, so views holds one more view than there are
        // images. The list is built only here; after deletions the adapter uses just the first
        // addBmp.size() entries.
        for (int i = 0; i <= Constant.addBmp.size(); i++) {
            View view = getLayoutInflater().inflate(
                    R.layout.shareq_gridview_gallary_item, null);

            views.add(view);
        }

        adapter = new GallryAdapter();
        sdImageShow.setAdapter(adapter);
        // Starting at page 0 matches the "1/n" counter set below and getPicturePosition's starting
        // value of 0.
        sdImageShow.setCurrentItem(0);
        sdImageShow.setOnPageChangeListener(new TextChangeListener());

        // With 4 images this shows "1/4".
        showNum.setText("1/" + Constant.addBmp.size());
    }

    public void headNavigation() {

        nav_text = (TextView) findViewById(R.id.nav_text);
        nav_done_btn = (ImageView) findViewById(R.id.delet_image);
        back_liear_back = (LinearLayout) findViewById(R.id.back_linear_nav);

        nav_text.setText("图片浏览");

        back_liear_back.setOnClickListener(this);
        nav_done_btn.setVisibility(View.VISIBLE);
        nav_done_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == back_liear_back) {
            BaiLingApp.getsInstance().removeActivity(ShowUploadPhotoActivity.this);
            finish();
            BaiLingApp.getsInstance().removeActivity(ShowUploadPhotoActivity.this);
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
        } else if (v == nav_done_btn) {

            System.out.println("getPicturePosition==" + getPicturePosition);
            final ImageItem item = Constant.addBmp.get(getPicturePosition);
            String phPath = item.imagePath;

            // The delete dialog is offered only when the item has a path.
            if (phPath != null) {
                ifDelDialog(item);
            }

        }

    }

    /**
     * Nothing is removed until the positive button is pressed; cancel only closes the dialog.
     */
    private void ifDelDialog(final ImageItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ShowUploadPhotoActivity.this);
        builder.setTitle("提示");
        builder.setMessage("确认删除该数据");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Constant.addBmp.remove(item);
                Constant.bmp.remove(item);

                // A new adapter makes the pager instantiate its pages again from position 0
                // against the shortened list. Resetting the position and reattaching the listener
                // keep the counter and the delete target on page 0.
                adapter = new GallryAdapter();
                sdImageShow.setAdapter(adapter);
                sdImageShow.setCurrentItem(0);
                getPicturePosition = 0;
                sdImageShow.setOnPageChangeListener(new TextChangeListener());

                // When the last image is removed, the caller receives RESULT_OK with an intent
                // naming ProductUpdateActivity, and the screen closes.
                if (Constant.addBmp.size() == 0) {
                    BaiLingApp.getsInstance().removeActivity(
                            ShowUploadPhotoActivity.this);
                    Intent intent = new Intent();
                    intent.setClass(ShowUploadPhotoActivity.this,
                            ProductUpdateActivity.class);
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_up_in,
                            R.anim.slide_down_out);
                } else {
                    // Deleting one of 4 images leaves "1/3".
                    showNum.setText("1/" + Constant.addBmp.size());
                }

                adapter.notifyDataSetChanged();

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

    // 实现返回键关闭的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back also returns RESULT_OK, with an intent naming ProductSendActivity. It acts only on
        // the first key-down, and the method returns false for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {

            BaiLingApp.getsInstance().removeActivity(ShowUploadPhotoActivity.this);
            Intent intent = new Intent();
            intent.setClass(this, ProductSendActivity.class);

            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);

        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class GallryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from the static list, so the count follows deletions once the adapter is
            // rebuilt or notified.
            return Constant.addBmp.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is detached here but stays in views, and it is reattached when its page
            // comes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, so an identity check is enough.
            return arg0 == arg1;
        }

        private Point mPoint = new Point(0, 0);

        @Override
        public Object instantiateItem(View container, int position) {

            ViewHolder holder = new ViewHolder();
            // Uses the view inflated in onCreate for this position instead of inflating a new one.
            View view = views.get(position);

            holder.image = (PhotoView) view.findViewById(R.id.showImage);

            ImageItem item = Constant.addBmp.get(position);

            String path = item.imagePath;
            Bitmap bitmap = item.bitmap;
            // The local bitmap is shown first; for remote paths it is then replaced by the loader
            // or the placeholder.
            holder.image.setImageBitmap(bitmap);
            final String name = item.NamePhoto;

            // "http" anywhere in the path marks an image that is on the server.
            if (path.indexOf("http") != -1) {

                String[] imageFileType = getResources().getStringArray(R.array.fileEndingImage);
                // Names whose ending is not in the fileEndingImage array get the duz placeholder
                // instead of a download.
                if (UtilsTools.checkEndsWithInStringArray(name, imageFileType)) {

                  // The URL is built from the store id and the file name under its bigImage
                  // folder.
                  String   urlPhoto = "http://media.shop.example:8080/bond/upload/store/"
                            + shopId + "/bigImage/" + name;
                    bitmapManager.loadBitmap(urlPhoto, holder.image);
                } else {
                    holder.image.setImageResource(R.drawable.duz);
                }
            }

            ((ViewGroup) container).addView(view);

            // Returns the same view that was added, which isViewFromObject then matches.
            return views.get(position);
        }
    }

    public class TextChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Position is 0-based and the counter is 1-based, so position 2 of 5 shows "3/5".
         */
        public void onPageSelected(int position) {

            showNum.setText((position + 1) + "/" + Constant.addBmp.size());
            getPicturePosition = position;

        }

    }

    /**
     * A new holder is made on each instantiateItem call just to hold the PhotoView; it is not
     * attached to the view.
     */
    public final class ViewHolder {

        public PhotoView image;

    }

}
