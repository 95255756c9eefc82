/*
 * Shows one news item, with an image, a title and a description taken from the fragment's
 * arguments. newInstance returns a single shared instance kept in a static field. onCreateView
 * inflates and binds the views, builds the image-loading options and sizes the photo.
 * onViewCreated then sets up a back-only toolbar and fills the views from the arguments through
 * Universal Image Loader, so the options must exist before initViews runs.
 */
package com.ralvemex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvemex.BaseActivity;
import com.ralvemex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewsFragment extends BaseFragment {

    private static NewsFragment newsFragment;

    @Bind(R.id.photo)
    ImageView photo;
    @Bind(R.id.newsTitle)
    TextView title;
    @Bind(R.id.news_desc)
    TextView desc;

    DisplayImageOptions options;

    /**
     * Argument keys read by initViews; each one is optional.
     */
    public final static String IMAGE = "image";
    public final static String TITLE = "title";
    public final static String DESC = "desc";

    public static NewsFragment newInstance() {

        if (newsFragment == null) {
            newsFragment = new NewsFragment();
        }

        return newsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.news_layout, null, false);
        ButterKnife.bind(this, view);

        // Images are cached in memory and on disk, the empty drawable shows while loading, and the
        // view is reset first so an earlier image does not stay visible.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.empty)
                .resetViewBeforeLoading(true)
                .build();
        // Must follow ButterKnife.bind, since it changes photo's layout params.
        setPhotoHeight();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        configureHeaderBar();
        initViews();
    }

    private void initViews() {

        // The arguments bundle must be set, because containsKey is called on it directly; a
        // missing key leaves that view as the layout defines it.
        Bundle args = getArguments();

        if (args.containsKey(IMAGE)) {
            ImageLoader.getInstance().displayImage(args.getString(IMAGE), photo, options);
        }

        if (args.containsKey(TITLE)) {
            title.setText(args.getString(TITLE));
        }

        if (args.containsKey(DESC)) {
            desc.setText(args.getString(DESC));
        }
    }

    @Override
    public void configureHeaderBar() {

        // Called from onViewCreated, so getView() already returns the inflated layout.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);

        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);

        TextView infoTv =  (TextView)toolbar.findViewById(R.id.toolbar_info_tv);
        infoTv.setVisibility(View.GONE);

        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsFragment.this.getActivity().onBackPressed();
            }
        });
    }

    private void setPhotoHeight() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Screen height divided by 3 and multiplied by 1.7, about 57% of the screen; for example,
        // 1920 px gives 640 × 1.7 = 1088 px.
        float ivHeight = outMetrics.heightPixels / 3f * 1.7f;

        // The existing layout params are changed in place, so requestLayout is needed to apply the
        // new height.
        photo.getLayoutParams().height = (int) ivHeight;
        photo.requestLayout();
    }
}
