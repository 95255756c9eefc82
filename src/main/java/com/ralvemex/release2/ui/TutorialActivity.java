/*
 * Shows a fixed series of three drawables, one per page, in a TouchVP pager, and finishes the
 * activity when that pager reports its move end. The adapter builds each page as a new ImageView
 * on demand and uses that view itself as the page key, so adding, matching and removing a page all
 * work on the same object.
 */
package com.ralvemex.release2.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvemex.R;
import com.ralvemex.TouchVP;

/**
 * Tutorial shown once: its pictures in a pager; a swipe past the last one closes it.
 */
public class TutorialActivity extends BaseActivity {

    /**
     * Page order and page count both come from this array, so adding a drawable here adds a page.
     */
    private static final int[] PAGES = {R.drawable.tutorial_1, R.drawable.tutorial_2, R.drawable.tutorial_3};

    @Override
    public int getContentView() {
        return R.layout.tutorial_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TouchVP pager = (TouchVP) findViewById(R.id.tutorial_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(TutorialActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(PAGES[position]);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the ImageView that instantiateItem returned, so removing it undoes
                // exactly that addView.
                container.removeView((View) object);
            }
        });
        pager.setMoveEndListener(new TouchVP.MoveEndListener() {
            @Override
            public void onMoveEnd() {
                finish();
            }
        });
    }
}
