/*
 * Runs the login screen inside AuthActivity. Tapping the login button, or pressing Enter or Done
 * in the password field, calls login, which reads both fields and checks that neither is empty. It
 * then puts a leading '+' on logins starting with '7', shows a progress bar and sends the pair
 * through Api.auth. The listener from createAuthListener either saves the client id and opens a
 * session, or hides the progress bar and shows an error dialog. The register and lost-password
 * buttons swap other fragments into auth_container with a back-stack entry, so Back returns here.
 */
package com.ralvemex.fragments;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.ralvemex.AuthActivity;
import com.ralvemex.BaseActivity;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.AuthResponse;

import java.util.HashMap;

public class AuthFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = AuthFragment.class.getSimpleName();
    @Bind(R.id.login_et)
    EditText loginEditText;
    @Bind(R.id.password_et)
    EditText passwordEditText;
    @Bind(R.id.log_in_btn)
    Button loginButton;
    @Bind(R.id.register_btn)
    Button registerButton;
    @Bind(R.id.lost_pass_btn)
    Button lostPassButton;


    private static AuthFragment authFragment;
    private String loginText = "";
    private String passText = "";

    private final String RECOVERY_PASS_URL = "http://shop.example/recoverPassword/";


    /**
     * Creates the fragment on the first call only; later calls return the same object.
     */
    public static AuthFragment newInstance() {
        if (authFragment == null) {
            authFragment = new AuthFragment();
        }
        return authFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_layout, null, false);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Views are bound here, before the password listener is set, because the bound fields are
        // null until then.
        ButterKnife.bind(this, view);

        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter arrives with a key event and Done with only an action id, so either path
                // triggers login.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    login();
                }
                return false;
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because configureHeaderBar reads getView(), which
        // is only set once onCreateView has returned.
        configureHeaderBar();
        ((AuthActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


        loginEditText.setPadding(5, 1, 1, 1);
        passwordEditText.setPadding(5, 1, 1, 1);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        lostPassButton.setOnClickListener(this);
    }


    private void login() {
        loginText = loginEditText.getText().toString();
        passText = passwordEditText.getText().toString();
        if (checkLogPass()) {
            // charAt(0) cannot fail here because checkLogPass has already rejected an empty login;
            // for example "79001112233" is sent as "+79001112233", while "89001112233" is sent
            // unchanged.
            if (loginText.charAt(0) == '7') {
                loginText = "+" + loginText;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("login[login]", loginText);
            params.put("login[password]", passText);

            ((AuthActivity) getActivity()).showProgressBar();
            // The progress bar shown just before stays up until the listener hides it or the
            // session opens.
            Api.auth(getActivity(), params, createAuthListener());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.log_in_btn:
                login();
                break;
            case R.id.register_btn:

                // Both buttons replace the contents of auth_container and add a back-stack entry
                // named after AuthActivity, so Back returns to this form.
                startFragment(RegisterFragment.newInstance(), true, AuthActivity.class.getName(), R.id.auth_container);
                break;
            case R.id.lost_pass_btn:
                startFragment(new RecoveryPassFragment(), true, AuthActivity.class.getName(), R.id.auth_container);
                break;

        }
    }

    /**
     * Reports only the first problem found, each with its own message: both fields empty, then
     * login empty, then password empty. Returns true only when both fields are non-empty.
     */
    private boolean checkLogPass() {
        boolean valid = true;
        if (loginText.length() == 0 && passText.length() == 0) {
            ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.zero_both_fields_text));
            valid = false;
        } else if (loginText.length() == 0) {
            ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.zero_login_field_text));
            valid = false;
        } else if (passText.length() == 0) {
            ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.zero_password_field_text));
            valid = false;
        }
        return valid;
    }

    private Response.Listener<AuthResponse> createAuthListener() {
        return new Response.Listener<AuthResponse>() {
            @Override
            public void onResponse(AuthResponse response) {
                // An answer that comes after the screen is gone has nobody to tell.
                if (getActivity() == null) return;
                // A null response counts as a server error and gets the same dialog as an unknown
                // error code.
                if (response != null) {
                    // A non-null error code means failure; code 14 also clears the password, any
                    // other code gets the server error message.
                    if (response.getErrorCode() != null) {
                        try {
                            ((AuthActivity) getActivity()).hideProgressBar();
                            if ("14".equals(response.getErrorCode())) {
                                ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.login_and_pass_wrong));
                                passwordEditText.setText("");
                            } else {
                                ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.auth_server_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On success the client id is saved first and then openSession is called;
                        // the progress bar is not hidden on this path.
                        Api.saveClientId(response.getClientId());
                        ((AuthActivity) getActivity()).openSession();

                    }
                } else {
                    ((AuthActivity) getActivity()).hideProgressBar();
                    ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.auth_server_error));
                }
            }
        };
    }


    @Override
    public void configureHeaderBar() {
        // Hides the info icon and text, the score and the mbar icon, leaving a bare toolbar set as
        // the action bar. It relies on getView(), so it must run after the view exists.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);
        TextView infoText = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoText.setVisibility(View.GONE);
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        ImageView mbarIcon = (ImageView) toolbar.findViewById(R.id.toolbar_mbar_iv);
        mbarIcon.setVisibility(View.GONE);



    }
}
