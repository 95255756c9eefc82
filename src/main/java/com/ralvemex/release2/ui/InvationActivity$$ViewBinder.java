/*
 * Binds InvationActivity's three view fields to views in its layout by id, and clears them again.
 * For each field, bind finds the view as required, so a missing id makes the finder throw. It then
 * casts the view to the field's type, and the quoted text names that field in any error.
 */
package com.ralvemex.release2.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class InvationActivity$$ViewBinder<T extends com.ralvemex.release2.ui.InvationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnActive, "field 'inviteButton'");
    target.inviteButton = (Button) finder.castView(view, R.id.btnActive, "field 'inviteButton'");
    view = finder.findRequiredView(source, R.id.invite_picture_iv, "field 'imageBig'");
    target.imageBig = (StretchyImageView) finder.castView(view, R.id.invite_picture_iv, "field 'imageBig'");
    view = finder.findRequiredView(source, R.id.invite_desc_tv, "field 'desc'");
    target.desc = (TextView) finder.castView(view, R.id.invite_desc_tv, "field 'desc'");
  }

  /**
   * Dropping the references lets the activity stop holding views after unbinding.
   */
  @Override public void unbind(T target) {
    target.inviteButton = null;
    target.imageBig = null;
    target.desc = null;
  }
}
