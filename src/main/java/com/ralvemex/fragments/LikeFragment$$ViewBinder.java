/*
 * Binds LikeFragment's list field to the view with id like_list_twoview found in the given source.
 * bind fails through findRequiredView when the view is absent. unbind clears the reference.
 */
package com.ralvemex.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvemex.R;

import org.lucasr.twowayview.TwoWayView;

public class LikeFragment$$ViewBinder<T extends LikeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.like_list_twoview, "field 'list'");
    target.list = finder.castView(view, R.id.like_list_twoview, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.list = null;
  }
}
