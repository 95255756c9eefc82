/*
 * Connects PromoActivity's share button, promo-code and description text views and progress bar to
 * the views with matching ids in the source. bind fails if any of the four is missing, and unbind
 * nulls each field so the activity stops holding the views.
 */
package com.ralvemex.release2.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class PromoActivity$$ViewBinder<T extends com.ralvemex.release2.ui.PromoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found and then cast to its field's type; a view of another type makes castView
    // fail.
    view = finder.findRequiredView(source, R.id.share, "field 'shareBtn'");
    target.shareBtn = (ImageButton) finder.castView(view, R.id.share, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.share_promocode_tv, "field 'code'");
    target.code = (TextView) finder.castView(view, R.id.share_promocode_tv, "field 'code'");
    view = finder.findRequiredView(source, R.id.share_desc_tv, "field 'desc'");
    target.desc = (TextView) finder.castView(view, R.id.share_desc_tv, "field 'desc'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'prBar'");
    target.prBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'prBar'");
  }

  @Override public void unbind(T target) {
    target.shareBtn = null;
    target.code = null;
    target.desc = null;
    target.prBar = null;
  }
}
