/*
 * Shows a promo code fetched from the server and lets the user send it through an installed
 * messaging app. onCreateView binds the views, shows the spinner and reads the "active" and
 * "session" arguments. onViewCreated then sets up the toolbar, wires the share button and sends
 * the request. The response listener puts body.Result into the code view and shows the share
 * button only when a "share" argument exists. onStop cancels a pending request and onStart sends
 * again one that was cancelled before its answer came. The share button offers a fixed list of
 * apps, filtered to those installed.
 */
package com.ralvemex.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralvemex.ApplicationController;
import com.ralvemex.BaseActivity;
import com.ralvemex.MainActivity;
import com.ralvemex.R;
import com.ralvemex.adapters.SocNetAdapter;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.ActiveExecResponse;
import com.ralvemex.pojo.SocNetItem;
import com.ralvemex.utils.SettingsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareFragment extends BaseFragment {

    public ShareFragment() {
    }

    /**
     * Holds the last request sent, so the lifecycle methods can cancel it and check whether it was
     * answered.
     */
    private Request promoRequest;

    public static final String TAG = ShareFragment.class.getSimpleName();

    @Bind(R.id.share)
    ImageButton shareBtn;

    @Bind(R.id.share_promocode_tv)
    TextView code;

    @Bind(R.id.share_desc_tv)
    TextView desc;

    private String mActive;
    private String mSession;

    @Bind(R.id.progressBar)
    ProgressBar prBar;

    private final String instPackName = "com.instagram.android";
    private final String type = "image/*";
    private final String captionText = "\u041f\u0440\u043e\u0433\u0440\u0435\u0441\u0441 \u043d\u0435 \u0441\u0442\u043e\u0438\u0442 \u043d\u0430 \u043c\u0435\u0441\u0442\u0435. \u0423 \u041c\u0430\u0440\u043c\u0430\u043b\u0430\u0442\u043e \u043f\u043e\u044f\u0432\u0438\u043b\u043e\u0441\u044c \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u0441\u043e \u0441\u043a\u0438\u0434\u043a\u0430\u043c\u0438 \u0438 \u0430\u043a\u0446\u0438\u044f\u043c\u0438! \u041e\u0431\u044f\u0437\u0430\u0442\u0435\u043b\u044c\u043d\u043e \u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u043f\u0440\u043e\u043c\u043e\u043a\u043e\u0434 1234567890 \u043f\u0440\u0438 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043a\u0435, \u0447\u0442\u043e\u0431\u044b \u043f\u043e\u043b\u0443\u0447\u0438\u0442\u044c \u0431\u043e\u043d\u0443\u0441\u043d\u044b\u0439 \u0431\u0430\u043b\u043b. #RalvemexApp";


    /**
     * Returns a new fragment on each call, so no arguments or fields carry over from an earlier
     * use.
     */
    public static ShareFragment newInstance() {
        return new ShareFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.share_fragment_layout, null, false);

        ButterKnife.bind(this, view);



        // Arguments are read here, before onViewCreated calls requestPromoCode(). A missing "active"
        // or "session" key leaves the field null, and null is then sent as the request parameter.
        final Bundle args = getArguments();

        // Tints the spinner's indeterminate drawable. SRC_IN keeps the drawable's shape and
        // replaces its colour.
        prBar. getIndeterminateDrawable().setColorFilter(Color.parseColor("#e9b9c9"), PorterDuff.Mode.SRC_IN);

        prBar.setVisibility(View.VISIBLE);
        if (args != null) {
            if (args.containsKey("active")) {
                mActive = args.getString("active");

            }
            if (args.containsKey("session")) {
                mSession = args.getString("session");

            }
        }

        return view;
    }

    /**
     * Order matters. configureHeaderBar needs getView(), which is only non-null after onCreateView
     * has returned. requestPromoCode() needs mActive and mSession, which onCreateView sets.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureHeaderBar();
        initViews();
        requestPromoCode();
    }


    private void initViews() {
        initVkButton();
    }

    private void initVkButton() {

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createSocNetDlg();
            }
        });


    }


    private void callDialog() {



    }


    @Override
    public void configureHeaderBar() {
        // getView() is non-null here only because onViewCreated calls this after onCreateView
        // returned. The cast needs a com.ralvemex.BaseActivity host, or it throws
        // ClassCastException.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);


        // The score is stored as a string and defaults to "0". A text that is not a number makes
        // parseFloat throw.
        String savedScore = SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), "score", "0");

        float fScore = Float.parseFloat(savedScore);

        // The cast drops the fraction, so a saved "12.7" shows as 12.
        int iScore = (int) fScore;
        score.setText(String.valueOf(iScore));

        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);

        // The lookup uses the same id as the score view above, so the text set there ends up
        // hidden.
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);

        infoMenu.setVisibility(View.GONE);
        TextView infoMenuTv = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoMenuTv.setVisibility(View.GONE);

    }

    private void requestPromoCode() {

        // The keys use bracketed names, e.g. activityExec[value], so the server reads them as
        // fields of one activityExec object. The value is the client id from Api.
        final HashMap<String, String> params = new HashMap<>();
        params.put("activityExec[activityId]", mActive);
        params.put("activityExec[sessionId]", mSession);
        params.put("activityExec[value]", Api.getClientId());

        // This cast needs a com.ralvemex.release2.ui.BaseActivity host, a different class from the
        // one configureHeaderBar casts to. The false flag and the activity go to Api.activeExec.
        promoRequest = Api.activeExec(getActivity(), false, (com.ralvemex.release2.ui.BaseActivity) getActivity(), params, new Response.Listener<ActiveExecResponse>() {
            @Override
            public void onResponse(ActiveExecResponse response) {
                // The views change only when the JSON holds both "body" and "Result". In any other
                // case, including a JSONException, the spinner stays visible and the code stays
                // empty.
                if (response.getJson() != null) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(response.getJson());
                        if (object.has("body")) {
                            JSONObject body = object.getJSONObject("body");
                            if (body.has("Result")) {
                                String result = body.getString("Result");
                                code.setText(result);

                                prBar.setVisibility(View.GONE);
                                desc.setVisibility(View.VISIBLE);
                                Bundle arguments = getArguments();
                                // The "share" key is checked for presence only; its value is never
                                // read. Without it the button is hidden and the description gets a
                                // fixed hint text.
                                if(arguments != null && arguments.containsKey("share")) {
                                    shareBtn.setVisibility(View.VISIBLE);
                                }else {
                                    shareBtn.setVisibility(View.GONE);
                                    desc.setText("Покажите код на кассе");
                                }

                            }
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed, so the screen stays in its loading state.
                        e.printStackTrace();
                    }
                }
            }
        });


    }

    /**
     * A promo request that onStop cancelled before its answer came is sent again, so the code
     * still loads when the user comes back.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (promoRequest != null && promoRequest.isCanceled() && !promoRequest.hasHadResponseDelivered()) {
            requestPromoCode();
        }
    }

    /**
     * Cancelling here keeps the listener from touching the bound views once the fragment is no
     * longer visible; onStart sends it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (promoRequest != null) {
            promoRequest.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving the screen also pops one more back stack entry, so going back from the code
        // passes the screen that opened it, as the QR and quiz screens return to the start list.
        // Only a screen that is being removed pops: when the activity goes, e.g. on rotation, its
        // state is saved and a pop would throw.
        super.onDestroyView();
        if (isRemoving()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void createSocNetDlg() {
        // The three arrays line up by index: packages[i], nets[i] and ic[i] describe one app. The
        // loop runs to nets.length and reads the other two arrays at the same index, so all three
        // must keep the same length.
        String[] packages = {"com.vkontakte.android", "com.facebook.katana", "com.google.android.gm", "com.whatsapp", "com.twitter.android"};
        String[] nets = {"ВКонтакте", "Facebook", "Gmail", "WhatsApp", "Twitter"};
        final int[] ic = {R.drawable.soc_vk, R.drawable.soc_fb, R.drawable.soc_gmail, R.drawable.soc_whats_app, R.drawable.soc_tweet};
        final List<SocNetItem> items = new ArrayList<>();
        // Only installed apps go into items. If only WhatsApp and Twitter are present, items holds
        // two entries, and their positions 0 and 1 match the dialog rows.
        for(int i = 0; i < nets.length; i ++) {
            if(verification(packages[i])) {
                SocNetItem item = new SocNetItem();
                item.setName(nets[i]);
                item.setPackageName(packages[i]);
                item.setRes(ic[i]);
                items.add(item);
            }
        }

        // The adapter shows the same items list the click handler reads. If no app is installed,
        // the dialog opens with no rows.
        final SocNetAdapter arrayAdapter = new SocNetAdapter(getActivity(), R.layout.soc_net_item, items);

        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // code.getText() is read at click time, so the message carries whatever code the
                // response set. Before that, it carries the view's current text.
                String textShare = "Подруга, хочешь стать участником бонусной игры RALVEMEX? \n" +
                        "1. Скачай приложение RALVEMEX \n" +
                        "2. При запуске введи мой ПРОМОКОД " + code.getText()+" - получишь бонусные баллы! \n" +
                        "3. Зарабатывай бонусы играючи, участвуй в специальных акциях и делай покупки бесплатно!";
                // which is the row position in the adapter, which is also the index into items.
                share(items.get(which).getPackageName(), textShare);

            }

        });
        builderSingle.create();
        builderSingle.show();
    }
    private void share(String packageName, String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // setPackage limits the intent to the chosen app, so the chooser lists only that app's
        // share targets.
        sharingIntent.setPackage(packageName);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        // startActivity throws ActivityNotFoundException if no activity of that package accepts
        // ACTION_SEND with text/plain.
        startActivity(Intent.createChooser(sharingIntent, "Отправить промо код"));


    }
    /**
     * Builds an ACTION_VIEW intent with the SMS MIME type and the text in the "sms_body" extra.
     */
    private void shareSms(String text) {

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", text);
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(sendIntent);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so
     * reaching the next line means it is present. The host activity must be a MainActivity for the
     * cast to succeed.
     */
    private boolean verification(String packageName) {
        boolean instalado;
        try {
            PackageManager pm = ((MainActivity) getActivity()).getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            instalado = true;
        } catch (PackageManager.NameNotFoundException e) {
            instalado = false;
        }
        return instalado;
    }
    private void loadApp(String packageName) {
        // Opens the Play Store page of the given package through an http link, which any app
        // handling that URL may show.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
    }
}
