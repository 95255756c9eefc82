/*
 * Binds NewsFragment's photo, title and desc fields to the views with ids photo, newsTitle and
 * news_desc in the given source. Each view is required, and the string passed along names the
 * field for the failure message. unbind sets all three fields back to null.
 */
package com.ralvemex.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, then casts it to the field's declared type.
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.newsTitle, "field 'title'");
    target.title = finder.castView(view, R.id.newsTitle, "field 'title'");
    view = finder.findRequiredView(source, R.id.news_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.news_desc, "field 'desc'");
  }

  @Override public void unbind(T target) {
    target.photo = null;
    target.title = null;
    target.desc = null;
  }
}
