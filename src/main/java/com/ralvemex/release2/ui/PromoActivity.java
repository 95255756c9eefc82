/*
 * Shows a promo code fetched for one activity item. onCreate sets up the action bar, reads the
 * Active passed in the intent, and then sends an activity-exec request with the activity id,
 * session id and client id. The code shown is the value of body.Result in the reply's JSON. Only
 * the invite title shows the share button; for any other title the server message replaces the
 * description. An empty code ends in an out-of-service notice.
 */
package com.ralvemex.release2.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.ActiveExecResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PromoActivity extends BaseActivity
{

    /**
     * Compared with the active's title to decide whether the share button is shown.
     */
    public static final String HARD_INVITE_TITLE = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
    @Bind(R.id.share)
    ImageButton shareBtn;
    @Bind(R.id.share_promocode_tv)
    TextView code;
    @Bind(R.id.share_desc_tv)
    TextView desc;
    @Bind(R.id.progressBar)
    ProgressBar prBar;


    private Active mActive;
    private Request promoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(true, false, false);
        // initViews must run before requestPromoCode, because it is where mActive is read from the
        // intent.
        initViews();
        requestPromoCode();
    }

    @Override
    public int getContentView() {
        return R.layout.share_fragment_layout;
    }

    private void initViews() {
        // The spinner is tinted and shown until a reply arrives.
        prBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#e9b9c9"), PorterDuff.Mode.SRC_IN);
        prBar.setVisibility(View.VISIBLE);
        // mActive stays null without the "active" extra, and requestPromoCode() then throws on
        // mActive.getId().
        if (getIntent() != null && getIntent().hasExtra("active")) {
            mActive = getIntent().getParcelableExtra("active");
        }
    }

    private void requestPromoCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityExec[activityId]", mActive.getId());

        params.put("activityExec[sessionId]", Api.getSessionId());
        // The client id is sent as the value of the exec request.
        params.put("activityExec[value]", Api.getClientId());

        promoRequest = Api.activeExec(this, false,this, params, new Response.Listener<ActiveExecResponse>() {
            @Override
            public void onResponse(ActiveExecResponse response) {
                // The code is read from body.Result in the raw JSON; if either key is missing, the
                // progress bar stops and the description tells of the failure.
                if (response.getJson() != null) {
                    try {
                        JSONObject objMain = new JSONObject(response.getJson());
                        if (objMain.has("body")) {
                            JSONObject obj = objMain.getJSONObject("body");
                            if (obj.has("Result")) {

                                String codeStr = obj.getString("Result");
                                code.setText(codeStr);
                                prBar.setVisibility(View.GONE);
                                desc.setVisibility(View.VISIBLE);
                                // The title must equal HARD_INVITE_TITLE exactly for the share
                                // button to show. In that case desc keeps the text it already had.
                                if(mActive.getTitle().equals(HARD_INVITE_TITLE)){
                                    shareBtn.setVisibility(View.VISIBLE);
                                }else{
                                    shareBtn.setVisibility(View.GONE);
                                    desc.setText(response.getMessage());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged, and the empty-code check below still
                        // shows the notice.
                        e.printStackTrace();
                    }
                }
                // Runs after parsing on every reply, so it also covers a null JSON string and a
                // Result that is an empty string.
                if (code.length() == 0) {
                    prBar.setVisibility(View.GONE);
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(R.string.out_of_service);
                }
            }
        });

    }

    /**
     * Override onBackPressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back navigation plays a fade-in with a slide-out to the right.
        overridePendingTransition(R.animator.fade_in, R.animator.right_out);
    }
}
