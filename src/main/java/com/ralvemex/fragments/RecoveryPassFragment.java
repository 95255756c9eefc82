/*
 * Runs a password change in two rounds: the login and new password go to the server, then an SMS
 * pin confirms the change. submit checks the three fields, and changePassword sends the login and
 * password behind a progress dialog. An answer with no error opens AccessSMSCodeDialog, whose pin
 * comes back through onPinEnter. A pin answer with no error saves the client id and asks
 * AuthActivity to open a session. Both rounds share mProgress, and each listener dismisses the
 * dialog its own request showed; errors appear through AuthActivity's pink dialog.
 */
package com.ralvemex.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.ralvemex.AuthActivity;
import com.ralvemex.OnPinEnter;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.dialogs.AccessSMSCodeDialog;
import com.ralvemex.pojo.ChangePassResponse;
import com.ralvemex.pojo.PinResponse;

import java.util.HashMap;

public class RecoveryPassFragment extends BaseFragment implements OnPinEnter {


    @Bind(R.id.login_et)
    EditText etLogin;
    @Bind(R.id.password_et)
    EditText etPass;
    @Bind(R.id.et_again_pass)
    EditText etAgainPass;
    @Bind(R.id.log_in_btn)
    Button btnLogin;


    ProgressDialog mProgress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.recovery_pass_fragment, null, false);

        // Must run before the listeners below are set, since it fills btnLogin and etAgainPass;
        // without it both are null.
        ButterKnife.bind(this, view);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        // The Enter key or the Done action on the last field submits just like the button;
        // returning false lets the editor's default handling run as well.
        etAgainPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        submit();

                    }


                return false;
            }
        });

        return view;
        }
    // Действия после нажатия кнопки "вход"
    private void submit() {

        // Проверяем поля логина и пароля на пустоту и корректность
        if (checkLogPass()) {
            changePassword();
        } else return;
    }

    // Проверяем поля логина и пароля на пустоту
    private boolean checkLogPass() {
        // Any empty field builds one message from R.string.input followed by the missing field
        // names, separated by commas: with the login and the repeated password empty it reads
        // input + " " + login + ", " + again-pass.
        if (etLogin.length() == 0 ||
                etPass.length() == 0 ||
                etAgainPass.length() == 0) {
            String sLogin = getString(R.string.input_login);
            String sPass = getString(R.string.input_pass);
            String sAgainPass = getString(R.string.input_again_pass);

            StringBuilder input = new StringBuilder();
            input.append(getString(R.string.input));

            if (etLogin.length() == 0) {
                input.append(" ").append(sLogin);
            }

            if (etPass.length() == 0) {
                // If the text is already longer than the base string, a name has been added, so a
                // comma goes first; otherwise a space follows the base text.
                if (input.length() > getString(R.string.input).length()) {
                    input.append(", ");
                } else {
                    input.append(" ");
                }
                input.append(sPass);
            }

            if (etAgainPass.length() == 0) {
                if (input.length() > getString(R.string.input).length()) {
                    input.append(", ");
                } else {
                    input.append(" ");
                }
                input.append(sAgainPass);
            }
            ((AuthActivity) getActivity()).showPinkDialog(input.toString());

            return false;
        } else if (!etPass.getText().toString().equals(etAgainPass.getText().toString())) {
            ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.fields_dont_equals));
            return false;
        } else {
            // Length and characters are checked only once both passwords match: 6 to 20
            // characters, each a letter, a digit or one of the listed symbols, so "abc12" fails on
            // length and "abc 123" fails on the space.
            String passText = etPass.getText().toString();

            if (passText.length() < 6 ||
                    passText.length() > 20 ||
                    !passText.matches("([a-zA-Z0-9^/,'*:<>!~@#$%^&()+=?()\"|!\\[#$-]+)")) {
                ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.wrong_pass));
                return false;
            }

        }

        return true;
    }

    // Отдаем настройки запроса
    private void changePassword() {

        // Передаем параметры введенные пользователем
        HashMap<String, String> params = new HashMap<>();
        // Only the login and the first password are sent; the repeated password served only the
        // equality check.
        params.put("changePassword[login]", etLogin.getText().toString());
        params.put("changePassword[password]", etPass.getText().toString());

        // Показываем диалоговое окно с прогрессом
        mProgress = ProgressDialog.show(getActivity(), null,  "Смена пароля..", true);
        // The listener dismisses mProgress, so the dialog is shown before the request starts.
        Api.changePass(getActivity(), params, createChangePassListener());
    }

    // Слушатель
    private Response.Listener<ChangePassResponse> createChangePassListener() {
        return new Response.Listener<ChangePassResponse>() {
            @Override
            public void onResponse(ChangePassResponse response) {
                try {
                    // Any exception from dismissing is logged and ignored, so the answer is still
                    // handled.
                    mProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An answer that comes after the screen is gone has nobody to tell.
                if (getActivity() == null) return;
                // A null answer is shown as out of service and an error code is examined below; no
                // error code means the server accepted the change and the SMS pin is asked for.
                if (response == null) {
                    ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.out_of_service));
                } else if (response.getErrorCode() != null) {
                    try {
                        Integer ec = Integer.parseInt(response.getErrorCode());
                        // Only code 24 reaches the user, as client not found, and it clears all
                        // three fields; other numeric codes do nothing, and a code that is not a
                        // number throws and is only logged.
                        if (ec == 24) {
                            ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.client_not_found));

                            etLogin.setText("");
                            etPass.setText("");
                            etAgainPass.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showDialog();
                }
            }
        };
    }

    // Диалоговое окно для ввода СМС-кода
    private void showDialog() {

        // This fragment is passed in as the OnPinEnter target, so the entered pin returns through
        // onPinEnter.
        AccessSMSCodeDialog accessSMSCodeDialog = new AccessSMSCodeDialog((AuthActivity) getActivity(), this);
        accessSMSCodeDialog.show();
    }

    @Override
    public void onPinEnter(String pin) {
        // Передаем параметры введенные пользователем
        HashMap<String, String> params = new HashMap<>();
        // Only the pin is sent; the login and password from the first round are not repeated.
        params.put("changePasswordPinCodeConfirm[pincode]", pin);

        Api.enterPinOnChangePass(getActivity(), params, createPinListener());
        // Показываем диалоговое окно с прогрессом
        mProgress = ProgressDialog.show(getActivity(), null, "Проверка пин-кода..", true);
    }

    // Слушатель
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
                    ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.out_of_service));
                } else if (response.getErrorCode() != null) {
                    try {
                        // The code is parsed only as a test: any numeric code shows the wrong-pin
                        // message, while a non-numeric one throws, skips the message and is only
                        // logged.
                        Integer.parseInt(response.getErrorCode());
                        ((AuthActivity) getActivity()).showPinkDialog(getString(R.string.wrong_pin));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On success the returned client id is stored before the host shows its
                    // progress bar and opens a session.
                    Api.saveClientId(response.getClientId());
                    ((AuthActivity) getActivity()).showProgressBar();
                    ((AuthActivity) getActivity()).openSession();
                }
            }
        };
    }
}
