/*
 * Shows one news item that arrives as the "active" extra of the starting intent. The image loader
 * shows the item's second photo in the stretchy image view, and its title and info fill the two
 * text views. Each value is set only when it is non-null, so absent values leave the layout's
 * defaults. Going back plays a fade-in and slide-out-right transition.
 */
package com.ralvemex.release2.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.ralvemex.R;
import com.ralvemex.pojo.Active;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * просмотр деталей новости
 */
public class NewsActivity extends BaseActivity {
    @Bind(R.id.photo)
    StretchyImageView photo;
    @Bind(R.id.newsTitle)
    TextView title;
    @Bind(R.id.news_desc)
    TextView desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(true, false, false);
        initViews();
    }

    @Override
    public int getContentView() {
        return R.layout.news_layout;
    }

    private void initViews() {
        // Without the "active" extra the screen stays empty. The photo is shown by the image
        // loader from the active's URL.
        if (getIntent() != null && getIntent().hasExtra("active")) {
            Active active = getIntent().getParcelableExtra("active");
            if (active.getPhoto2() != null) {
                ImageLoader.getInstance().displayImage(active.getPhoto2(), photo);
            }
            if (active.getTitle() != null) {
                title.setText(active.getTitle());
            }

            if (active.getInfo() != null) {
                desc.setText(active.getInfo());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so that this pair of animations replaces the default
        // closing transition.
        overridePendingTransition(R.animator.fade_in, R.animator.right_out);
    }
}
