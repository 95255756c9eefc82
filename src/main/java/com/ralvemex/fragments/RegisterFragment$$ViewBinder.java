/*
 * Binds the registration screen's views into the fields of a RegisterFragment and clears them
 * again. bind looks up each of the thirteen views in the source by its resource id and casts it to
 * the field's type. unbind sets those same thirteen fields back to null, so the two methods must
 * be kept in step whenever a field is added or removed.
 */
package com.ralvemex.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field when an id is missing from the source,
   * and castView fails when the found view is not of the field's type, so a layout lacking any of
   * these ids cannot be bound. The quoted field text is used only in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, and each view is stored in the target before the
    // next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.register_name_et, "field 'registerEditText'");
    target.registerEditText = finder.castView(view, R.id.register_name_et, "field 'registerEditText'");
    view = finder.findRequiredView(source, R.id.register_last_name_et, "field 'lastNameEditText'");
    target.lastNameEditText = finder.castView(view, R.id.register_last_name_et, "field 'lastNameEditText'");
    view = finder.findRequiredView(source, R.id.register_email_et, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.register_email_et, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.register_birthday_et, "field 'birthdayEditText'");
    target.birthdayEditText = finder.castView(view, R.id.register_birthday_et, "field 'birthdayEditText'");
    view = finder.findRequiredView(source, R.id.register_phone_et, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.register_phone_et, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.register_password_et, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.register_password_et, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.register_promocode_friends_et, "field 'promocodeFriendEditText'");
    target.promocodeFriendEditText = finder.castView(view, R.id.register_promocode_friends_et, "field 'promocodeFriendEditText'");
    view = finder.findRequiredView(source, R.id.agree_link_tv, "field 'agreeLink'");
    target.agreeLink = finder.castView(view, R.id.agree_link_tv, "field 'agreeLink'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerButton'");
    target.registerButton = finder.castView(view, R.id.register_btn, "field 'registerButton'");
    view = finder.findRequiredView(source, R.id.register_sex_spinner, "field 'sex_spinner'");
    target.sex_spinner = finder.castView(view, R.id.register_sex_spinner, "field 'sex_spinner'");
    view = finder.findRequiredView(source, R.id.agree_cb, "field 'cbAgree'");
    target.cbAgree = finder.castView(view, R.id.agree_cb, "field 'cbAgree'");
    view = finder.findRequiredView(source, R.id.sms_cb, "field 'cbSms'");
    target.cbSms = finder.castView(view, R.id.sms_cb, "field 'cbSms'");
    view = finder.findRequiredView(source, R.id.email_cb, "field 'cbEmail'");
    target.cbEmail = finder.castView(view, R.id.email_cb, "field 'cbEmail'");
  }

  /**
   * Drops the view references so the fragment does not hold the old view tree after its view is
   * gone; the target can be bound again later.
   */
  @Override public void unbind(T target) {
    target.registerEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.birthdayEditText = null;
    target.phoneEditText = null;
    target.passwordEditText = null;
    target.promocodeFriendEditText = null;
    target.agreeLink = null;
    target.registerButton = null;
    target.sex_spinner = null;
    target.cbAgree = null;
    target.cbSms = null;
    target.cbEmail = null;
  }
}
