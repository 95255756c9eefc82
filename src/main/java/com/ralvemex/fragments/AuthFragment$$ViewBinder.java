/*
 * Connects AuthFragment's five widget fields to views in its layout. bind looks each view up by id
 * in the source, failing if one is missing, and casts it into the matching field. unbind sets all
 * five back to null, so the fragment holds no views once they are released.
 */
package com.ralvemex.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class AuthFragment$$ViewBinder<T extends com.ralvemex.fragments.AuthFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is not found or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.login_et, "field 'loginEditText'");
    target.loginEditText = finder.castView(view, R.id.login_et, "field 'loginEditText'");
    view = finder.findRequiredView(source, R.id.password_et, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password_et, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.log_in_btn, "field 'loginButton'");
    target.loginButton = finder.castView(view, R.id.log_in_btn, "field 'loginButton'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerButton'");
    target.registerButton = finder.castView(view, R.id.register_btn, "field 'registerButton'");
    view = finder.findRequiredView(source, R.id.lost_pass_btn, "field 'lostPassButton'");
    target.lostPassButton = finder.castView(view, R.id.lost_pass_btn, "field 'lostPassButton'");
  }

  @Override public void unbind(T target) {
    target.loginEditText = null;
    target.passwordEditText = null;
    target.loginButton = null;
    target.registerButton = null;
    target.lostPassButton = null;
  }
}
