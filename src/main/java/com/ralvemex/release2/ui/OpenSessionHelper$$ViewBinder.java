/*
 * Links the OpenSessionHelper's swipe-refresh field to the layout: bind looks up the required
 * swipe_container view in the source and casts it into the field, and unbind sets the field back
 * to null so the view is no longer held.
 */
package com.ralvemex.release2.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class OpenSessionHelper$$ViewBinder<T extends com.ralvemex.release2.ui.OpenSessionHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
  }
}
