/*
 * Fills WelcomeFragment's inviteButton, imageBig and desc fields by id from the layout, stopping
 * at the first id the layout lacks, and sets all three back to null on unbind. The field names in
 * the message strings are what the finder reports when a view is missing.
 */
package com.ralvemex.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class WelcomeFragment$$ViewBinder<T extends WelcomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnActive, "field 'inviteButton'");
    target.inviteButton = finder.castView(view, R.id.btnActive, "field 'inviteButton'");
    view = finder.findRequiredView(source, R.id.invite_picture_iv, "field 'imageBig'");
    target.imageBig = finder.castView(view, R.id.invite_picture_iv, "field 'imageBig'");
    view = finder.findRequiredView(source, R.id.invite_desc_tv, "field 'desc'");
    target.desc = finder.castView(view, R.id.invite_desc_tv, "field 'desc'");
  }

  /**
   * Clearing the fields keeps the fragment from holding views after its layout is released.
   */
  @Override public void unbind(T target) {
    target.inviteButton = null;
    target.imageBig = null;
    target.desc = null;
  }
}
