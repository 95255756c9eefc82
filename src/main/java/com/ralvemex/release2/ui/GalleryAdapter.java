/*
 * Pages a list of Good through a ViewPager. Each page is an ImageView made on demand, loaded
 * asynchronously with memory and disk caching, and removed again when the pager drops it. Tapping
 * an image starts an ACTION_VIEW intent for the good's URL.
 */
package com.ralvemex.release2.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvemex.R;
import com.ralvemex.pojo.Good;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The goods gallery: one image per good, half the pager wide; a tap opens the good's page.
 */
public class GalleryAdapter extends PagerAdapter {

    private List<Good> mGoods;
    private Context mContext;
    /**
     * Shared by all pages. The empty drawable shows until the image arrives, and caching avoids a
     * network reload when the pager rebuilds a page.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.empty)
            .build();

    public GalleryAdapter(List<Good> goods, Context context) {
        mGoods = goods;
        mContext = context;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes half the pager's width, so two goods show at once.
        return 0.5f;
    }

    @Override
    public int getCount() {
        return mGoods.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Good good = mGoods.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from the adapter's context with no FLAG_ACTIVITY_NEW_TASK, so that
                // context needs to be an activity.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(good.getUrl())));
            }
        });
        ImageLoader.getInstance().displayImage(good.getImage(), imageView, mOptions);
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pairs with the addView in instantiateItem, so dropped pages leave the container.
        container.removeView((View) object);
    }
}
