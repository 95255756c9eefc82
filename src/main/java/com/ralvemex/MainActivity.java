/*
 * Hosts the app's single container screen and shared state: onCreate initialises the image loader
 * and VK SDK, then adds the start fragment. Fragments read and write the open session and push
 * data through the public accessors, and call the dialog and connectivity helpers. For a VK task,
 * callers set the action descriptor with setVkValues and the ids with setVkActive, then call
 * vkLogin. When the login result returns through onActivityResult, doVkTask runs the matching VK
 * request, and each success calls sendActiveExec. createCommonListener gives request code a
 * listener that turns a response's body Message into an EventOpenSession posted on the default
 * EventBus.
 */
package com.ralvemex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ralvemex.dialogs.ShareDialog;
import com.ralvemex.fragments.StartFragment;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.ActiveExecResponse;
import com.ralvemex.pojo.OpenSessionResponse;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.util.VKUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * The open session is kept here only so that fragments can share it through the getter and
     * setter; the activity itself never reads it.
     */
    private OpenSessionResponse sessionResponse;
    private ProgressDialog prDialog;

    private Push mPush;

    public Push getPush() {
        return mPush;
    }

    public void clearPush() {
        mPush = null;
    }

    public OpenSessionResponse getSessionResponse() {
        return sessionResponse;
    }

    public void setSessionResponse(OpenSessionResponse sessionResponse) {
        this.sessionResponse = sessionResponse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImageLoader();
        setContentView(R.layout.activity_main);

        VKSdk.initialize(getApplicationContext());
        VKUtil.getCertificateFingerprint(this, this.getPackageName());
        createFragment();
    }

    /**
     * Shows the share dialog; cancelling it pops every back stack entry, since a null name with
     * POP_BACK_STACK_INCLUSIVE pops all of them, which leaves only the directly added start
     * fragment.
     */
    private void callDialog() {
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show();
        shareDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            }
        });
    }

    /**
     * Adds the start fragment without a back stack entry under the tag "start_fragment", so
     * popping the back stack never removes it.
     */
    private void createFragment() {
        Fragment searchFragment = new StartFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, searchFragment, "start_fragment");
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the activityExec parameters from vkActive and vkSession with a fixed value of "1";
     * HashMap takes nulls, so if setVkActive was not called, both ids go in as null without an
     * error.
     */
    private void sendActiveExec() {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityExec[activityId]", vkActive);
        params.put("activityExec[sessionId]", vkSession);
        params.put("activityExec[value]", "1");
    }

    public void commonActiveExec(HashMap<String, String> params) {
    }

    /**
     * The message stays null when the JSON has no body or no Message, or fails to parse. One
     * EventOpenSession is posted in every case, and it carries a message only when one was found.
     */
    public Response.Listener<ActiveExecResponse> createCommonListener() {
        return new Response.Listener<ActiveExecResponse>() {
            @Override
            public void onResponse(ActiveExecResponse response) {
                Log.d("test", response.getJson());
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(response.getJson());
                    if (jsonObject.has("body")) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        if (body.has("Message")) {
                            message = body.getString("Message");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventOpenSession event = new EventOpenSession();
                if (message != null) {
                    event.setMessage(message);
                }
                EventBus.getDefault().post(event);

            }
        };
    }

    // VK

    public static final String[] sMyScope = new String[]{
            "wall",
            "nohttps",
            "groups"
    };

    private Request vkRequest;
    /**
     * vkValues holds the descriptor "vk;<action>;<target>"; vkActive and vkSession are the ids
     * that sendActiveExec copies into its parameters.
     */
    private String vkValues, vkActive, vkSession;
    private Active mVkActive;

    /**
     * Needs at least two fields after splitting on ';' and the three actions need a third, or
     * indexing throws; an unknown action or a null descriptor does nothing. The action match is
     * case-sensitive: "JoinGroup", "like" and "repost".
     */
    private void doVkTask() {
        if (vkValues != null) {
            String[] values = vkValues.split(";");
            if (values[0].equals("vk") && values[1].equals("JoinGroup")) {
                joinGroup();
            } else if (values[0].equals("vk") && values[1].equals("like")) {
                addLike();
            } else if (values[0].equals("vk") && values[1].equals("repost")) {
                repost();
            }
        }
    }

    /**
     * The target is prefixed with "wall-", so "vk;repost;123_456" sends object "wall-123_456".
     */
    private void repost() {
        VKParameters params = new VKParameters();
        String[] values = vkValues.split(";");
        params.put("object", "wall-" + values[2]);
        VKRequest request = new VKRequest("wall.repost", params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Log.d("test", "test");
            }

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                Log.d("test", "test");
                sendActiveExec();
            }
        });
    }

    /**
     * Starts the VK login flow; its outcome comes back in onActivityResult, which then runs the
     * pending descriptor.
     */
    public void vkLogin() {
        VKSdk.login(this, sMyScope);
    }

    public void setVkValues(String vkValues) {
        this.vkValues = vkValues;
    }

    public void setVkActive(String vkActive, String vkSession) {
        this.vkActive = vkActive;
        this.vkSession = vkSession;
    }

    private void joinGroup() {
        VKParameters params = new VKParameters();
        // For "vk;JoinGroup;42" the group_id is "42".
        params.put("group_id", vkValues.split(";")[2]);
        VKRequest request = new VKRequest("groups.join", params);
        request.executeWithListener(new VKRequest.VKRequestListener() {

            @Override
            public void onError(VKError error) {
                super.onError(error);
                Log.d("test", "test");
            }

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                Log.d("test", "test");
                sendActiveExec();
            }
        });

    }

    private void addLike() {
        VKParameters params = new VKParameters();
        String[] values = vkValues.split(";");
        // The target must be "<owner>_<item>": "vk;like;123_456" gives owner "123" and item "456";
        // a target without '_' throws on values[1].
        values = values[2].split("_");
        params.put("type", "post");
        String owner_id = values[0];
        // Owner ids are forced negative, so "123" becomes "-123" while "-123" is kept as is; an
        // empty owner makes charAt throw.
        if (owner_id.charAt(0) != '-') {
            owner_id = "-" + owner_id;
        }
        params.put("owner_id", owner_id);
        params.put("item_id", values[1]);
        VKRequest request = new VKRequest("likes.add", params);
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onError(VKError error) {
                super.onError(error);
                Log.d("test", "test");
            }

            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                Log.d("test", "test");
                sendActiveExec();
            }
        });

    }

    public void showProgressDialog() {
        // Each call replaces prDialog, so hideProgressDialog only reaches the most recently shown
        // dialog.
        prDialog = ProgressDialog.show(this, null, "Подождите..", true);
    }

    public void hideProgressDialog() {
        // Any exception from dismiss is printed rather than thrown; prDialog is not cleared, so
        // later calls dismiss the same dialog again.
        try {
            if (prDialog != null) {
                prDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which gives false; a
        // connecting network already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void showOfflineDlg() {
        // The dialog cannot be cancelled, so its only exit is the button, and that finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setTitle("Ошибка")
                .setMessage("Отсутствует подключение к интернету")
                .setPositiveButton("Ок", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .show();
    }

    public void showPinkDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dlgLayout = inflater.inflate(R.layout.score_dialog, null);
        builder.setView(dlgLayout);

        // The dialog uses the score_dialog layout; its button only dismisses, with no callback to
        // the caller.
        final AlertDialog alert = builder.create();
        alert.show();

        TextView tvMessage = (TextView) dlgLayout.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        dlgLayout.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs before setContentView and before the start fragment is added, so the global ImageLoader
     * is initialised before any fragment can ask it for images.
     */
    private void initImageLoader() {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                getApplicationContext());
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        // LIFO loads the most recently requested images first, such as those just scrolled into
        // view.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        config.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
                .memoryCacheSize(5 * 1024 * 1024).memoryCacheSizePercentage(13);

        ImageLoader.getInstance().init(config.build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // VKSdk.onActivityResult returns true when the result belongs to its login. Only other
        // results reach super. A successful login runs doVkTask; a VK error is ignored and leaves
        // vkValues set.
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                doVkTask();
            }

            @Override
            public void onError(VKError error) {
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
