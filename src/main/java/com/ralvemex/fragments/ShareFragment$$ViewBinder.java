/*
 * Binds the four views that ShareFragment reads, by id. findRequiredView fails when an id is
 * missing from the inflated layout, and castView converts the found view to the field's type.
 * unbind clears the fields so the fragment keeps no views after its view is gone.
 */
package com.ralvemex.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field in the error ButterKnife raises when this id is absent.
    view = finder.findRequiredView(source, R.id.share, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.share, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.share_promocode_tv, "field 'code'");
    target.code = finder.castView(view, R.id.share_promocode_tv, "field 'code'");
    view = finder.findRequiredView(source, R.id.share_desc_tv, "field 'desc'");
    target.desc = finder.castView(view, R.id.share_desc_tv, "field 'desc'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'prBar'");
    target.prBar = finder.castView(view, R.id.progressBar, "field 'prBar'");
  }

  @Override public void unbind(T target) {
    target.shareBtn = null;
    target.code = null;
    target.desc = null;
    target.prBar = null;
  }
}
