/*
 * Binds the photo, title and description views of NewsActivity into its fields by resource id,
 * casting each to its field type. The unbind method clears all three fields. ButterKnife's finder
 * fails at once if any required view is missing or has the wrong type.
 */
package com.ralvemex.release2.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class NewsActivity$$ViewBinder<T extends NewsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
        target.photo = (StretchyImageView) finder.castView(view, R.id.photo, "field 'photo'");
        view = finder.findRequiredView(source, R.id.newsTitle, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.newsTitle, "field 'title'");
        view = finder.findRequiredView(source, R.id.news_desc, "field 'desc'");
        target.desc = (TextView) finder.castView(view, R.id.news_desc, "field 'desc'");
    }

    /**
     * After this, the activity no longer holds the three views.
     */
    @Override
    public void unbind(T target) {
        target.photo = null;
        target.title = null;
        target.desc = null;
    }
}
