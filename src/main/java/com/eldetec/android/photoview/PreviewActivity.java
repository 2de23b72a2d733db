/*
 * Shows a list of photos, received as a serializable intent extra, as swipeable full-screen
 * zoomable pages with a "current/total" counter. onCreate reads the list into photos and attaches
 * PreviewAdapter, which builds one PhotoView per page from that same list and removes it when the
 * pager releases it. It then adds a page listener that rewrites the counter. The list must be read
 * before the adapter is attached, because getCount and instantiateItem both read it.
 */
package com.eldetec.android.photoview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldetec.android.photoview.entity.Photo;
import com.eldetec.android.photoview.views.PhotoViewPager;
import com.manggeek.android.geek.GeekActivity;
import com.manggeek.android.geek.bitmap.GeekBitmap;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.R;

/**
 * 预览已选照片
 */
public class PreviewActivity extends GeekActivity implements PhotoCode {

    private View backV;
    private TextView indicatorTv;
    private PhotoViewPager viewPagerVp;

    private List<Photo> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        backV = findViewById(R.id.back);
        indicatorTv = findViewById(R.id.indicator);
        viewPagerVp = findViewById(R.id.viewpager);

        // The PHOTOS key comes from PhotoCode. The extra must hold a List of Photo, since it is
        // cast here and then sized and indexed.
        photos = (List<Photo>) getIntent().getSerializableExtra(PHOTOS);

        backV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        viewPagerVp.setAdapter(new PreviewAdapter());
        // The page listener is attached only afterwards, so the first page's counter is set here;
        // with 5 photos this shows "1/5".
        indicatorTv.setText(1 + "/" + photos.size());
        viewPagerVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of 5 pages shows "3/5".
                indicatorTv.setText((position + 1) + "/" + photos.size());
            }
        });
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            GeekBitmap.display(mActivity, photoView, "file://" + photos.get(position).getPhotoPath());
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            // The view itself is the page key, which isViewFromObject matches by identity and
            // destroyItem removes from the container.
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
