/*
 * Full-screen viewer for one zoomable image, whose URL comes in the PICLIST extra. initView reads
 * the extras and attaches an adapter that always reports a single page, built as a PhotoView and
 * loaded through GeekBitmap. The start index comes from INDEX, but a position saved by
 * onSaveInstanceState takes its place when the activity is recreated. The page counter text is
 * hidden.
 */
package com.yc.bill.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldetec.android.photoview.views.PhotoViewPager;
import com.manggeek.android.geek.bitmap.GeekBitmap;
import com.manggeek.android.geek.view.FindViewById;
import com.yc.bill.BaseActivity;
import com.yc.bill.R;

import uk.co.senab.photoview.PhotoView;

public class ImagePageSingleActivity extends BaseActivity {
    private static final String STATE_POSITION = "STATE_POSITION";
    public static final String INDEX = "INDEX";
    public static final String PICLIST = "PICLIST";

    @FindViewById(id = R.id.viewpager)
    private PhotoViewPager viewPagerVp;

    @FindViewById(id = R.id.indicator)
    private TextView indicatorTv;

    private String[] url;

    private int pagerPosition;
    private String picUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imges);
        initView();
        // This check runs after initView, so a saved position overrides the INDEX extra that
        // initView has just read.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        viewPagerVp.setCurrentItem(pagerPosition);
    }

    /**
     * 视图初始化
     */
    private void initView() {
        indicatorTv.setVisibility(View.GONE);

        Intent intent = getIntent();

        // picUrl must be set before the adapter is attached, because instantiateItem reads it to
        // load the page.
        picUrl = intent.getStringExtra(PICLIST);
        viewPagerVp.setAdapter(new MyAdapter());

        // 更新下标
        pagerPosition = intent.getIntExtra(INDEX, 0);
        // With INDEX 0 and the single page, the text reads "1/1".
        indicatorTv.setText((pagerPosition + 1) + "/" + viewPagerVp.getAdapter().getCount());
        viewPagerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorTv.setText((position + 1) + "/" + url.length);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page under STATE_POSITION, where onCreate reads it back.
        outState.putInt(STATE_POSITION, viewPagerVp.getCurrentItem());
    }

    /**
     * 数据适配器
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Always one page, so only position 0 is ever instantiated.
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            GeekBitmap.display(mActivity, photoView, picUrl);
            // The view fills the pager, and the same object is returned as the page key that
            // isViewFromObject compares by identity.
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

    }
}
