/*
 * Runs a sign-up screen that collects name, last name, email, birthday, sex, phone, password, a
 * friend's promo code and three consent boxes, checks them locally and sends them to the server. A
 * button click runs checkFields, shows a progress dialog and calls registration. Its listener
 * either reports an error or opens an SMS code dialog, which calls back onPinEnter, whose listener
 * hands over the client id and asks the activity to open a session. Both listeners share mProgress
 * and cast the host to AuthActivity, so the fragment must be hosted by that activity. A text
 * watcher rewrites the birthday field into a two-digit, two-digit, four-digit dotted form as the
 * user types.
 */
package com.ralvemex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.ralvemex.ApplicationController;
import com.ralvemex.AuthActivity;
import com.ralvemex.BaseActivity;
import com.ralvemex.OnPinEnter;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.dialogs.AccessSMSCodeDialog;
import com.ralvemex.pojo.PinResponse;
import com.ralvemex.pojo.RegistrationResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class RegisterFragment extends BaseFragment implements OnPinEnter {

    /**
     * Cached instance returned by newInstance(); the same fragment object, with its field state
     * such as current and cal, is reused until the screen is destroyed.
     */
    private static RegisterFragment registerFragment;
    public static final String TAG = RegisterFragment.class.getSimpleName();
    @Bind(R.id.register_name_et) EditText registerEditText;
    @Bind(R.id.register_last_name_et) EditText lastNameEditText;
    @Bind(R.id.register_email_et) EditText emailEditText;
    @Bind(R.id.register_birthday_et) EditText birthdayEditText;
    @Bind(R.id.register_phone_et) EditText phoneEditText;
    @Bind(R.id.register_password_et) EditText passwordEditText;
    @Bind(R.id.register_promocode_friends_et) EditText promocodeFriendEditText;
    @Bind(R.id.agree_link_tv) TextView agreeLink;
    @Bind(R.id.register_btn) Button registerButton;
    @Bind(R.id.register_sex_spinner) Spinner sex_spinner;
    @Bind(R.id.agree_cb) CheckBox cbAgree;
    @Bind(R.id.sms_cb) CheckBox cbSms;
    @Bind(R.id.email_cb) CheckBox cbEmail;

    /**
     * Used by the birthday watcher only to find how many days the typed month has.
     */
    private Calendar cal;
    /**
     * Last text the birthday watcher wrote into the field; comparing new text with it keeps the
     * watcher from reprocessing its own setText.
     */
    private String current = "";
    /**
     * Template whose characters fill the birthday positions not yet typed; the formatting reads up
     * to index 8, so it needs at least eight characters.
     */
    private String ddmmyyyy = ApplicationController.getInstance().getString(R.string.date);

    /**
     * Progress dialog of the request in flight; the register button and onPinEnter each replace
     * it, and the response listeners dismiss it.
     */
    ProgressDialog mProgress;

    /**
     * Returns the shared instance, creating it when there is none.
     */
    public static RegisterFragment newInstance() {
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
        }
        return registerFragment;
    }

    public RegisterFragment() {
        cal = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        View view = inflater.inflate(R.layout.register_fragment_layout, null, false);
        // This system property is process-wide and turns off HTTP keep-alive for every connection,
        // not only this screen's.
        System.setProperty("http.keepAlive", "false");
        ButterKnife.bind(this, view);
        // Touching the background hides the soft keyboard; returning false leaves the touch
        // unconsumed for other handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focused = getActivity().getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the fields, so every view used in initViews is set.
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached instance so the next newInstance builds a new fragment with fresh
        // birthday state.
        registerFragment = null;
    }

    private void initViews() {

        //adapter to spinner
        List<String> listSpinner = new ArrayList<>();
        // Position 0 is an empty placeholder meaning nothing chosen; checkFields rejects it, and
        // registration sends position minus one, so woman, man and another go out as 0, 1 and 2.
        listSpinner.add("");
        listSpinner.add(getString(R.string.woman));
        listSpinner.add(getString(R.string.man));
        listSpinner.add(getString(R.string.another));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,listSpinner){
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v;
                // In the drop-down list the placeholder becomes a hidden, zero-height view so it
                // cannot be picked, while the closed spinner can still show it.
                if(position == 0){
                    TextView tv = new TextView(getContext());
                    tv.setHeight(0);
                    tv.setVisibility(View.GONE);
                    v = tv;
                }
                else {
                    // convertView is passed as null so a hidden placeholder view is never recycled
                    // into a visible row.
                    v = super.getDropDownView(position, null, parent);
                }

                parent.setVerticalScrollBarEnabled(false);
                return v;
            }
        };
        sex_spinner.setAdapter(spinnerAdapter);

        //fill phone start
        phoneEditText.setText("8");

        configureAgreeLink();

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check has already shown its message, so nothing is sent and no progress
                // dialog appears.
                if (checkFields()) {
                    mProgress = ProgressDialog.show(getActivity(), null, getString(R.string.registr), true);
                    registration();
                }
            }
        });

        birthdayEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any dash in the new text or in the last written text clears both the field and
                // current.
                if(s.toString().equals("-") || s.toString().contains("-") || current.contains("-") ) {
                    birthdayEditText.setText("");
                    current = "";
                }
                else {
                    try {
                        // The setText below re-enters this listener; text equal to current is
                        // skipped, which ends that re-entry.
                        if (!s.toString().equals(current)) {
                            // clean holds the digits now in the field and cleanC the digits of the
                            // last written text; equal counts mean a separator was deleted.
                            String clean = s.toString().replaceAll("[^\\d]", "");
                            String cleanC = current.replaceAll("[^\\d]", "");
                            int day;
                            int mon;
                            int year;
                            int cl = clean.length();
                            // cursor position also counts the separator dots already typed past
                            int sel = cl;
                            // Adds one position per dot the cursor has passed, at most two: 1
                            // digit gives 1, 2 digits give 3, 4 digits give 6.
                            for (int i = 2; i <= cl && i < 6; i += 2) {
                                sel++;
                            }
                            // no digit was added (a separator was removed): step the cursor back
                            if (clean.equals(cleanC))
                                sel--;

                            // With fewer than eight digits the rest is padded from the template,
                            // so the three substrings below always find characters. For 1203 the
                            // text becomes 12.03. followed by the template's last four characters,
                            // and the cursor goes to 6.
                            if (clean.length() < 8) {
                                clean = clean + ddmmyyyy.substring(clean.length());
                            }
                            else {
                                //This part makes sure that when we finish entering numbers
                                //the date is correct, fixing it otherwise
                                day = Integer.parseInt(clean.substring(0, 2));
                                mon = Integer.parseInt(clean.substring(2, 4));
                                year = Integer.parseInt(clean.substring(4, 8));

                                // Month 13 or more becomes 12 and 00 becomes 1, the day is cut to
                                // that month's length, and the year is held between 1900 and 2100.
                                if(mon > 12) mon = 12;
                                else if(mon < 1) mon = 1;
                                // The month length comes from the typed year and month, so 29
                                // February is kept in a leap year only.
                                cal.set(year, mon - 1, 1);

                                // Example: 31022021 sets February 2021, whose maximum is 28, so
                                // the field becomes 28.02.2021; 29022020 keeps 29.
                                day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE): day;
                                if(day < 1) day = 1;
                                if(year<1900) year = 1900;
                                else if(year>2100) year = 2100;
                                // %02d pads day and month to two digits; the four-digit year is
                                // written as is, giving eight digits for the split below.
                                clean = String.format("%02d%02d%02d", day, mon, year);
                            }
                            clean = String.format("%s.%s.%s", clean.substring(0, 2),
                                    clean.substring(2, 4),
                                    clean.substring(4, 8));
                            current = clean;
                            birthdayEditText.setText(current);
                            // The cursor is kept within the text, since pasted extra digits can
                            // push sel past its ten characters.
                            birthdayEditText.setSelection(sel < current.length() ? sel : current.length());
                        }
                    } catch (Exception e) {
                        // Failures such as a number parse are only logged, leaving the field as
                        // the user typed it.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

    }

    private void configureAgreeLink() {
        // Link target and text both come from string resources; LinkMovementMethod makes the
        // anchor open on tap.
        agreeLink.setText(Html.fromHtml("<a href=\""
                + getActivity().getResources().getString(R.string.url_agree) + "\">"
                + getActivity().getResources().getString(R.string.register_auth_personal_info_text) + "</a> "));
        agreeLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showDialog(){
        // Passes this fragment as the OnPinEnter callback, so the code typed in the dialog arrives
        // in onPinEnter.
        AccessSMSCodeDialog accessSMSCodeDialog = new AccessSMSCodeDialog(((AuthActivity)getActivity()), this);
        accessSMSCodeDialog.show();
    }

    @Override
    public void onPinEnter(String pin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pincode[pincode]", pin);
        // The request starts before the progress dialog is shown; the pin listener dismisses
        // whatever mProgress holds when the answer comes.
        Api.enterPin(getActivity(), params, createPinListener());
        mProgress = ProgressDialog.show(getActivity(), null, getString(R.string.check_pin), true);

    }

    private void registration() {
        HashMap<String, String> params = new HashMap<>();
        params.put("registration[firstname]", registerEditText.getText().toString());
        params.put("registration[lastname]", lastNameEditText.getText().toString());

        // No sex entry is sent while the placeholder is selected.
        if (sex_spinner.getSelectedItemPosition() > 0) {
            String sexPos = String.valueOf(sex_spinner.getSelectedItemPosition() - 1);
            params.put("registration[sex]", sexPos);
        }

        params.put("registration[birthday]", birthdayEditText.getText().toString());
        params.put("registration[phone]", phoneEditText.getText().toString());
        params.put("registration[email]", emailEditText.getText().toString());
        params.put("registration[password]", passwordEditText.getText().toString());
        params.put("registration[promocode]", promocodeFriendEditText.getText().toString());
        // Checkbox states are sent as the strings true or false.
        params.put("registration[agree]", String.valueOf(cbAgree.isChecked()));
        params.put("registration[smsAgreement]", String.valueOf(cbSms.isChecked()));
        params.put("registration[emailAgreement]", String.valueOf(cbEmail.isChecked()));
        Api.registration(getActivity(), params, createRegListener());
    }

    private Response.Listener<RegistrationResponse> createRegListener() {
        return new Response.Listener<RegistrationResponse>() {
            @Override
            public void onResponse(RegistrationResponse response) {
                // Dismissal is wrapped so a failure there cannot stop the rest of the response
                // handling.
                try {
                    mProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An answer that comes after the screen is gone has nobody to tell.
                if (getActivity() == null) return;
                // A null response is reported as the service being unavailable.
                if (response == null) {
                    ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.out_of_service));
                } else if (response.getErrorCode() != null) {
                    try {
                        // The error dialog appears only when the error code parses as an integer;
                        // any other non-null code is only logged and the user sees nothing.
                        Integer.parseInt(response.getErrorCode());
                        ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.wrong_registration));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // Success moves on to SMS confirmation, which continues in onPinEnter.
                    showDialog();
                }
            }
        };
    }

    private Response.Listener<PinResponse> createPinListener() {
        return new Response.Listener<PinResponse>() {
            @Override
            public void onResponse(PinResponse response) {
                try {
                    mProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (getActivity() == null) return;
                if (response == null) {
                    ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.out_of_service));
                } else if (response.getErrorCode() != null) {
                    try {
                        Integer.parseInt(response.getErrorCode());
                        ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.wrong_pin));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Hands the returned client id to Api, then asks the activity to show progress
                    // and open a session.
                    Api.saveClientId(response.getClientId());
                    ((AuthActivity)getActivity()).showProgressBar();
                    ((AuthActivity)getActivity()).openSession();
                }
            }
        };
    }

    @Override
    public void configureHeaderBar() {
        // Needs the fragment's view, so it can run only after onCreateView; the host must also be
        // a BaseActivity.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);

        // The toolbar's info icon, info text, score and bonus views are all hidden on this screen.
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);
        TextView tvinfo = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        tvinfo.setVisibility(View.GONE);
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button.
                getActivity().onBackPressed();
            }
        });
    }

    private boolean checkFields() {

        String registerEditTextString = registerEditText.getText().toString();
        String lastNameEditTextString = lastNameEditText.getText().toString();
        String emailEditTextString = emailEditText.getText().toString();
        String birthdayEditTextString = birthdayEditText.getText().toString();
        String passwordEditTextString = passwordEditText.getText().toString();

        // Checks run in a fixed order and stop at the first failure, so the user sees one message
        // at a time.
        if (registerEditTextString.length() == 0){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.register_empty_name));
            return false;
        }

        if (lastNameEditTextString.length() == 0){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.register_empty_last_name));
            return false;
        }

        if (emailEditTextString.length() == 0){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.register_empty_email));
            return false;
        }else {
            if(!validEmail(emailEditTextString)){
                ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.wrong_email));
                return false;
            }
        }

        if (birthdayEditTextString.length() == 0){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.register_empty_birthday));
            return false;
        }else{
            if(!validDate(birthdayEditTextString)){
                ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.wrong_birthday));
                return false;
            }
        }

        // Position 0 is the empty placeholder.
        if (sex_spinner.getSelectedItemPosition() == 0){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.register_empty_sex));
            return false;
        }

        // Counts characters, including the prefilled 8, so at least eleven are needed; the
        // characters themselves are not checked here.
        if (phoneEditText.length() < 11){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.wrong_phone));
            return false;
        }

        // The password must be 6 to 20 characters long, each one from the listed letters, digits
        // and symbols.
        if (passwordEditTextString.length() < 6 || passwordEditTextString.length() > 20 ||
                !passwordEditTextString.matches("([a-zA-Z0-9^/,'*:<>!~@#$%^&()+=?()\"|!\\[#$-]+)")){
            ((AuthActivity)getActivity()).showPinkDialog(getString(R.string.wrong_pass));
            return false;
        }

        return true;
    }

    private boolean validEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        // matches requires the whole string to fit the platform email pattern, not just part of
        // it.
        return pattern.matcher(email).matches();
    }

    private boolean validDate(String strDate){
        // Uses the layout the birthday watcher writes; text that fails to parse returns false.
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        Date date;
        try {
            date = format.parse(strDate);
            Date current = new Date(System.currentTimeMillis());
            // A future date fails; today passes because it parses to midnight, which is before the
            // current time.
            if(date.before(current))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
