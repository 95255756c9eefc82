/*
 * Wraps the app's calls to a remote HTTP service using Volley. Each request method pairs a service
 * path with a response parser, appends the stored token to the URL and queues a
 * CustomVolleyRequest through ApplicationController. The token, client id and session id are kept
 * with SettingsHelper, and addToken reads the token when a request is built. So getToken must have
 * stored a token before the other calls are made. The public string constants are the form-field
 * names callers use as keys in the params maps, and most calls report failures to their success
 * listener through createErrorListener.
 */
package com.ralvemex.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvemex.ApplicationController;
import com.ralvemex.api.parsers.ActiveExecItemParser;
import com.ralvemex.api.parsers.ActiveExecParser;
import com.ralvemex.api.parsers.AuthParser;
import com.ralvemex.api.parsers.ChangePassParser;
import com.ralvemex.api.parsers.ClientHistoryParser;
import com.ralvemex.api.parsers.CommonParser;
import com.ralvemex.api.parsers.OpenSessionParser;
import com.ralvemex.api.parsers.PinParser;
import com.ralvemex.api.parsers.RegistrationParser;
import com.ralvemex.api.parsers.TokenParser;
import com.ralvemex.api.parsers.UpdateSessionParser;
import com.ralvemex.pojo.ActiveExecResponse;
import com.ralvemex.pojo.AuthResponse;
import com.ralvemex.pojo.ChangePassResponse;
import com.ralvemex.pojo.ClientHistoryResponse;
import com.ralvemex.pojo.OpenSessionResponse;
import com.ralvemex.pojo.PinResponse;
import com.ralvemex.pojo.RegistrationResponse;
import com.ralvemex.pojo.TokenResponse;
import com.ralvemex.pojo.UpdateSessionResponse;
import com.ralvemex.release2.ui.BaseActivity;
import com.ralvemex.release2.ui.interfaces.TokenListener;
import com.ralvemex.utils.SettingsHelper;

import java.util.Map;

public class Api {
    /**
     * The api.url system property can override the base. The default ends in "?", so each path
     * appended below falls inside the query string.
     */
    private static final String BASE_URL = System.getProperty("api.url", "https://mobapi.vendor.example/app/index.php?");
    private static final String TOKEN_URL = BASE_URL+"/registration/getToken";
    private static final String REGISTRATION_URL = BASE_URL+"/user/registration";
    private static final String PIN_URL = BASE_URL+"/user/pincode";
    private static final String AUTH_URL = BASE_URL+"/user/login";
    private static final String OPEN_SESSION_URL = BASE_URL+"/user/openSession";
    private static final String UPDATE_SESSION_URL = BASE_URL+"/user/updateSession";
    private static final String ACTIVITY_EXEC_URL = BASE_URL+"/user/activityExec";
    private static final String ACTIVITY_EXEC_ITEM_URL = BASE_URL+"/user/activityExecItem";
    private static final String CHANGE_PASS_URL = BASE_URL+"/user/changePassword";
    private static final String CHANGE_PASS_PIN_CHECK_URL = BASE_URL+"/user/changePasswordPinCodeConfirm";
    private static final String GET_BALANCE_HISTORY_URL = BASE_URL+"/user/ClientGetData";

    //registration
    public static final String LOGIN_REG = "registration[login]";
    public static final String PASSWORD_REG = "registration[password]";
    public static final String FIRSTNAME_REG = "registration[firstname]";
    public static final String LASTTNAME_REG = "registration[lastname]";
    public static final String EMAIL_REG = "registration[email]";
    public static final String PHONE_REG = "registration[phone]";
    public static final String BIRHTDAY_REG = "registration[birthday]";
    public static final String SMS_AGREEMENT_REG = "registration[smsAgreement]";
    public static final String EMAIL_AGREEMENT_REG = "registration[emailAgreement]";
    public static final String AGREE_REG = "registration[agree]";
    public static final String SEX_REG = "registration[sex]";
    public static final String PROMOCODE_REG = "registration[promocode]";

    //auth
    public static final String LOGIN_AUTH = "login[login]";
    public static final String PASS_AUTH = "login[password]";

    //pin
    public static final String PINCODE_PIN = "pincode[pincode]";

    //open session
    public static final String CLIENT_ID_OPEN_SESSION = "openSession[clientId]";

    //updateSession
    public static final String SESSION_ID_UPD_SESSION = "updateSession[sessionId]";

    //activity exec
    public static final String SESSION_ID_EXEC = "activityExec[sessionId]";
    public static final String ACTIVITY_ID_EXEC = "activityExec[activityId]";
    public static final String VALUE_EXEC = "activityExec[value]";

    //activity exec item
    public static final String SESSION_ID_EXEC_ITEM = "activityExecItem[sessionId]";
    public static final String ACTIVITY_ID_EXEC_ITEM = "activityExecItem[activityId]";
    //survey questions
    public static final String ACT_QUESTION_START = "activityExecItem[questions][";
    public static final String ACT_QUESTION_END = "][answers][]";

    //change pass
    public static final String LOGIN_CHG_PASS = "changePassword[login]";
    public static final String PASS_CHG_PASS = "changePassword[password]";

    /**
     * Pin field for enterPinOnChangePass, which posts to its own confirmation path rather than
     * PIN_URL.
     */
    public static final String PINCODE_PIN_CHANGE_PASS = "changePasswordPinCodeConfirm[pincode]";

    /**
     * Settings keys under which the token, client id and session id are stored.
     */
    private static final String TOKEN_KEY = "token_key";
    private static final String CLIENT_ID_KEY = "client_id_key";
    private static final String SESSION_ID_KEY = "session_id_key";

    /**
     * Like every plain call here, the request is built and queued at once with no connectivity
     * check, and both success and failure reach listener.
     */
    public static void changePass(Context context, Map<String, String> params,
                                  Response.Listener<ChangePassResponse> listener) {
        CustomVolleyRequest<ChangePassResponse> request = new CustomVolleyRequest<ChangePassResponse>(
                new ChangePassParser(), addToken(CHANGE_PASS_URL), null, params, listener, createErrorListener(new ChangePassParser(), listener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    /**
     * Fetches a token only when none is stored. If one already exists, the method returns and
     * tokenListener.onGetToken is never called.
     */
    public static void getToken(Context context, TokenListener tokenListener) {
        if(getTokenFromSettings() == null) {
            Response.Listener<TokenResponse> listener = createTokenListener(tokenListener);
            CustomVolleyRequest<TokenResponse> request = new CustomVolleyRequest<TokenResponse>(
                    new TokenParser(), TOKEN_URL, null, null, listener, createErrorListener(new TokenParser(), listener), Request.Method.GET);
            ApplicationController.getInstance().addToRequestQueue(request, context);
        }
    }

    public static void registration(Context context, Map<String, String> params,
                                    Response.Listener<RegistrationResponse> listener) {
        CustomVolleyRequest<RegistrationResponse> request = new CustomVolleyRequest<RegistrationResponse>(
                new RegistrationParser(), addToken(REGISTRATION_URL), null, params, listener, createErrorListener(new RegistrationParser(), listener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    public static void enterPin(Context context, Map<String, String> params,
                                Response.Listener<PinResponse> listener) {
        CustomVolleyRequest<PinResponse> request = new CustomVolleyRequest<PinResponse>(
                new PinParser(), addToken(PIN_URL), null, params, listener, createErrorListener(new PinParser(), listener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    /**
     * Parses with the same PinParser as enterPin but posts to the change-password confirmation
     * path.
     */
    public static void enterPinOnChangePass(Context context, Map<String, String> params,
                                Response.Listener<PinResponse> listener) {
        CustomVolleyRequest<PinResponse> request = new CustomVolleyRequest<PinResponse>(
                new PinParser(), addToken(CHANGE_PASS_PIN_CHECK_URL), null, params, listener, createErrorListener(new PinParser(), listener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    public static void auth(Context context, Map<String, String> params,
                                Response.Listener<AuthResponse> listener) {
        CustomVolleyRequest<AuthResponse> request = new CustomVolleyRequest<AuthResponse>(
                new AuthParser(), addToken(AUTH_URL), null, params, listener, createErrorListener(new AuthParser(), listener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    /**
     * This is the only call that takes a caller-supplied error listener. Every other call tells
     * its listener of a failure through createErrorListener.
     */
    public static void openSession(Context context, Map<String, String> params,
                                Response.Listener<OpenSessionResponse> listener, Response.ErrorListener errorListener) {
        CustomVolleyRequest<OpenSessionResponse> request = new CustomVolleyRequest<OpenSessionResponse>(
                new OpenSessionParser(), addToken(OPEN_SESSION_URL), null, params, listener, errorListener, Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    public static void updateSession(Context context, Map<String, String> params,
                                Response.Listener<UpdateSessionResponse> listener) {
        CustomVolleyRequest<UpdateSessionResponse> request = new CustomVolleyRequest<UpdateSessionResponse>(
                new UpdateSessionParser(), addToken(UPDATE_SESSION_URL), null, params, listener, createErrorListener(new UpdateSessionParser(), listener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }

    /**
     * The request is built before the connectivity check and is returned either way. If the
     * activity reports it is offline, it shows its offline dialog and the request is never queued,
     * so neither listener fires.
     */
    public static CustomVolleyRequest<ActiveExecResponse> activeExec(Context context, boolean showBar, BaseActivity activity,
                                                                     Map<String, String> params, Response.Listener<ActiveExecResponse> resListener) {
        CustomVolleyRequest<ActiveExecResponse> request = new CustomVolleyRequest<ActiveExecResponse>(
                new ActiveExecParser(), addToken(ACTIVITY_EXEC_URL), null, params, resListener, createErrorListener(new ActiveExecParser(), resListener), Request.Method.POST);
        if(!activity.isOnline()) {
            activity.showOfflineDlg();
        } else {
            ApplicationController.getInstance().addToRequestQueue(request, context);
        }
        return request;
    }

    /**
     * Returns the request after queuing it, typed as a raw Request.
     */
    public static Request activeExecItem(Context context, Map<String, String> params,
                                                       Response.Listener<ActiveExecResponse> resListener) {
        CustomVolleyRequest<ActiveExecResponse> request = new CustomVolleyRequest<ActiveExecResponse>(
                new ActiveExecItemParser(), addToken(ACTIVITY_EXEC_ITEM_URL), null, params, resListener, createErrorListener(new ActiveExecItemParser(), resListener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
        return request;
    }

    /**
     * Posts to the client-data path and parses the reply with ClientHistoryParser. The queued
     * request is returned.
     */
    public static Request getClientHistory(Context context, Map<String, String> params,
                                         Response.Listener<ClientHistoryResponse> resListener) {
        CustomVolleyRequest<ClientHistoryResponse> request = new CustomVolleyRequest<ClientHistoryResponse>(
                new ClientHistoryParser(), addToken(GET_BALANCE_HISTORY_URL), null, params, resListener, createErrorListener(new ClientHistoryParser(), resListener), Request.Method.POST);
        ApplicationController.getInstance().addToRequestQueue(request, context);
        return request;
    }

    private static Response.Listener<TokenResponse> createTokenListener(final TokenListener tokenListener) {
       return new Response.Listener<TokenResponse>() {
            @Override
            public void onResponse(TokenResponse response) {
                // A null response, which the error path can produce from parser.onParse(""), saves
                // nothing and skips onGetToken.
                if (response != null) {
                    saveToken(response.getToken());
                    if (tokenListener != null)
                        tokenListener.onGetToken();
                }
            }
        };
    }

    /**
     * Shared error handler. It prints and logs the error, then tells the caller's listener what the
     * call's parser makes of an empty answer: null, or a response with nothing set.
     */
    private static <T> Response.ErrorListener createErrorListener(final CommonParser<T> parser, final Response.Listener<T> listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is only printed and logged. It is not passed on to the caller.
                error.printStackTrace();
                Log.d("test", "test");
                // Parses with the parser instance created for this error path, separate from the
                // one that handles successful responses.
                listener.onResponse(parser.onParse(""));
            }
        };
    }

    public static void saveToken(String token) {
        SettingsHelper.setString(ApplicationController.getInstance().getApplicationContext(), TOKEN_KEY, token);
    }

    private static String getTokenFromSettings() {
       return SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), TOKEN_KEY, null);
    }

    private static String addToken(String url) {
        // Example: with stored token "abc", AUTH_URL becomes AUTH_URL + "/?token=abc". With no
        // stored token, string concatenation writes the text "null" after token=.
        return url+"/?token="+getTokenFromSettings();
    }

    public static void saveClientId(String clientId) {
        SettingsHelper.setString(ApplicationController.getInstance().getApplicationContext(), CLIENT_ID_KEY, clientId);
    }

    public static String getClientId() {
        // Returns null when nothing is stored, because null is the default passed to
        // SettingsHelper.
        return SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), CLIENT_ID_KEY, null);
    }

    public static void saveSessionId(String sessionId) {
        SettingsHelper.setString(ApplicationController.getInstance().getApplicationContext(), SESSION_ID_KEY, sessionId);
    }

    public static String getSessionId() {
        // Returns null when no session id has been saved.
        return SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), SESSION_ID_KEY, null);
    }

    public static String getActExecItemParam(String questionId) {
        // Example: questionId "7" gives "activityExecItem[questions][7][answers][]".
        return ACT_QUESTION_START+questionId+ACT_QUESTION_END;
    }

    public static void clear() {
        // Writes null under all three keys. After this, getToken requests a new token only if the
        // stored value reads back as null.
        saveToken(null);
        saveClientId(null);
        saveSessionId(null);
    }

    public static void httpQuery(Context context, String url) {
        // Sends a GET through StringRequest's three-argument constructor, with no token appended.
        // Success and failure are only logged, and nothing reaches the caller.
        Request<String> request = new StringRequest(
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("test", "test");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("test", "test");
                    }
                });
        ApplicationController.getInstance().addToRequestQueue(request, context);
    }
}
