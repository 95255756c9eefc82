package com.ralvemex.release2.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.ralvemex.R;
import com.ralvemex.pojo.Active;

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
        // Without the "active" extra the screen stays empty. The photo is read only when "active"
        // is present too.
        if (getIntent() != null && getIntent().hasExtra("active")) {
            Active active = getIntent().getParcelableExtra("active");
            if (getIntent() != null && getIntent().hasExtra("photo")) {
                byte[] byteArray = getIntent().getByteArrayExtra("photo");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                photo.setImageBitmap(bmp);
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
        // The transition is set after super.onBackPressed so it applies to this screen's closing.
        overridePendingTransition(R.animator.fade_in, R.animator.right_out);
    }
}
