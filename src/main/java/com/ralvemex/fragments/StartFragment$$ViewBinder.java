/*
 * Binds the four StartFragment view fields to views looked up by layout id and clears them again.
 * bind fills tvYourBounuses, expandList, prBar and mSwipeRefreshLayout from the source view, and
 * unbind sets the same four fields back to null.
 */
package com.ralvemex.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class StartFragment$$ViewBinder<T extends com.ralvemex.fragments.StartFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which fails when the id is absent, and is then cast
   * to the field's type. The quoted field names only label the error messages.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvYouBonus, "field 'tvYourBounuses'");
    target.tvYourBounuses = finder.castView(view, R.id.tvYouBonus, "field 'tvYourBounuses'");
    view = finder.findRequiredView(source, R.id.list_start_fragment_elv, "field 'expandList'");
    target.expandList = finder.castView(view, R.id.list_start_fragment_elv, "field 'expandList'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'prBar'");
    target.prBar = finder.castView(view, R.id.progressBar, "field 'prBar'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, so the fragment keeps no references to views it no
   * longer shows.
   */
  @Override public void unbind(T target) {
    target.tvYourBounuses = null;
    target.expandList = null;
    target.prBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
