/*
 * Binds the four views of the password recovery screen to the fragment's fields and clears them
 * again. bind looks up each id in the source and fails if one is missing, then casts the view to
 * the field's type. unbind sets the same four fields to null, so nothing may touch them after it
 * runs.
 */
package com.ralvemex.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class RecoveryPassFragment$$ViewBinder<T extends com.ralvemex.fragments.RecoveryPassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_et, "field 'etLogin'");
    target.etLogin = finder.castView(view, R.id.login_et, "field 'etLogin'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'etPass'");
    target.etPass = finder.castView(view, R.id.password_et, "field 'etPass'");
    view = finder.findRequiredView(source, R.id.et_again_pass, "field 'etAgainPass'");
    target.etAgainPass = finder.castView(view, R.id.et_again_pass, "field 'etAgainPass'");
    view = finder.findRequiredView(source, R.id.log_in_btn, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.log_in_btn, "field 'btnLogin'");
  }

  @Override public void unbind(T target) {
    target.etLogin = null;
    target.etPass = null;
    target.etAgainPass = null;
    target.btnLogin = null;
  }
}
