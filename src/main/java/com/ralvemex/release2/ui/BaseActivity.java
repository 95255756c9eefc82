/*
 * Shared base for the app's activities: onCreate inflates the subclass layout, starts push
 * registration, binds views and configures the global image loader. It also offers connectivity
 * checks, standard dialogs, a progress dialog, and a toolbar whose score field loads balance
 * history and renders the balance with styled spans. Push extras are cleared from the current
 * intent on creation and on each new intent.
 */
package com.ralvemex.release2.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.ralvemex.ApplicationController;
import com.ralvemex.Configuration;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.fragments.HistoryBalanceDialog;
import com.ralvemex.pojo.ClientHistoryResponse;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned only when initActionBar runs with points true and the toolbar has layout_score;
     * until then it is null and the refreshScore methods cannot use it.
     */
    TextView mScore;
    DisplayImageOptions displayImageOptions;
    /**
     * The latest progress dialog; each showProgressDialog call replaces it, so hideProgressDialog
     * dismisses only the most recent one.
     */
    private ProgressDialog prDialog;
    /**
     * Registration events go to checkMessage, which clears the matching extra from the activity's
     * current intent.
     */
    BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() {
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };

    /**
     * On a push message, hands the payload string to Push.setPush and then calls onResume
     * directly, which repeats registerReceivers and any subclass resume work.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            Push.setPush(BaseActivity.this, intent.getExtras().getString("pw_data_json_string"));

            onResume();
        }
    };

    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        initPushReceivers();
        ButterKnife.bind(this);
        initImageLoader();

    }

    /**
     * Stores the push hardware id as the token in the app Configuration, starts the push manager,
     * registers for notifications, then clears push extras from the launch intent.
     */
    private void initPushReceivers() {
        // This makes the registerReceivers hook run during onCreate too, so on first start
        // onResume calls it a second time.
        registerReceivers();
        PushManager pushManager = PushManager.getInstance(this);
        String pushId = PushManager.getPushwooshHWID(this);
        Configuration conf = ApplicationController.getInstance().getmConfiguration();
        conf.setmToken(pushId);


        // Startup failures are swallowed so registration and the rest of onCreate still run.
        try {
            pushManager.onStartup(this);
        } catch (Exception e) {
        }

//Register for push!
        pushManager.registerForPushNotifications();

        checkMessage(getIntent());
    }

    /**
     * Runs on every onCreate, but the image loader is a process-wide singleton; the library keeps
     * its first configuration and ignores later init calls.
     */
    public void initImageLoader() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);

        config.memoryCache(new LruMemoryCache(5 * 1024 * 1024));
        config.memoryCacheSize(5 * 1024 * 1024);
        config.memoryCacheSizePercentage(13);
        ImageLoader.getInstance().init(config.build());
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.empty)
                .build();
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network the info is null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Non-cancelable, so the only way out is OK, which finishes this activity.
     */
    public void showOfflineDlg() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setMessage(getString(R.string.no_connection)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
    }

    /**
     * Also non-cancelable, but OK only closes the dialog and the activity stays open.
     */
    public void showConnectionErrorDlg() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.error)).setMessage(getString(R.string.connection_error)).setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        }).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show();
    }

    /**
     * Shows the dialog first, then fills tvMessage and wires btnOk to dismiss; the lookups use the
     * inflated view, so they still work after show.
     */
    public void showPinkDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.score_dialog, null);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public void showProgressDialog() {
        prDialog = ProgressDialog.show(this, null, getString(R.string.wait), true);
    }

    /**
     * Does nothing when no dialog has been shown; any exception from dismiss is printed rather
     * than thrown.
     */
    public void hideProgressDialog() {
        try {
            if (prDialog != null) {
                prDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook run when the toolbar's info icon is tapped; subclasses override it.
     */
    public void infoClick() { }

    /**
     * Needs a Toolbar with id toolbar_main_layout in the layout. The info icon takes precedence:
     * with info and back both true only info appears, and with both false no navigation icon is
     * set.
     */
    protected void initActionBar(boolean back, boolean info, boolean points) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        if (info) {
            toolbar.setNavigationIcon(R.drawable.info2);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoClick();
                }
            });
        } else {
            if (back) {
                toolbar.setNavigationIcon(R.drawable.back);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dispachBackKey();
                    }
                });
            }
        }
        // The score area is shown and wired only when points is true and the toolbar contains
        // layout_score; otherwise it is hidden if present.
        View layoutScore = toolbar.findViewById(R.id.layout_score);
        if (layoutScore != null && points) {
            mScore = (TextView) layoutScore.findViewById(R.id.toolbar_num_scores_tv);
            layoutScore.setVisibility(View.VISIBLE);
            mScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadBalanceHistory();
                }
            });
        } else {
            if (layoutScore != null) {
                layoutScore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * overridePendingTransition must directly follow finish to replace this activity's exit
     * animation.
     */
    public void dispachBackKey() {
        finish();
        overridePendingTransition(R.animator.fade_in, R.animator.right_out);
    }

    /**
     * Requests balance and balance history for the current client in one call, keeping the
     * progress dialog up until the response. The three response checks are independent, so one
     * response can show a message, open the history dialog and refresh the score together.
     */
    private void loadBalanceHistory() {
        Map<String, String> params = new HashMap<>();
        String clientId = Api.getClientId();
        params.put("ClientGetData[clientId]", clientId);
        params.put("ClientGetData[param]", "BALANCE,BALANCE_HISTORY");
        showProgressDialog();
        Api.getClientHistory(this, params, new Response.Listener<ClientHistoryResponse>() {
            @Override
            public void onResponse(ClientHistoryResponse response) {
                hideProgressDialog();
                // Same score_dialog layout and behaviour as showPinkDialog, built inline for the
                // response message.
                if (response.getMessage() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                    View view = getLayoutInflater().inflate(R.layout.score_dialog, null);
                    builder.setView(view);
                    final AlertDialog alert = builder.create();
                    alert.show();
                    TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                    tvMessage.setText(response.getMessage());
                    view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alert.dismiss();
                        }
                    });
                }
                if (response.getmHistoryItems() != null) {
                    HistoryBalanceDialog dialog = new HistoryBalanceDialog();
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("items", response.getmHistoryItems());
                    dialog.setArguments(args);
                    dialog.show(getSupportFragmentManager(), "history dialog");
                }
                // mScore is set at this point, since the only caller of this request is mScore's
                // own click listener.
                if (response.getBalance() != null) {
                    refreshScore(response.getBalance());
                }
            }
        });
    }

    /**
     * Underlines the label before the colon and bolds everything after it. For "Points : 50" the
     * colon is at 7, so the underline covers 0 to 6, "Points", and bold covers 8 to 11, " 50".
     * Without a colon indexOf gives -1, the underline is empty and the whole string turns bold.
     */
    protected void refreshScore(String score) {
        int doublePointPos = score.indexOf(':');
        SpannableString spannablecontent = new SpannableString(score);
        spannablecontent.setSpan(new UnderlineSpan(), 0, doublePointPos > 1 ? doublePointPos - 1 : 0, 0);
        spannablecontent.setSpan(new StyleSpan(Typeface.BOLD), doublePointPos + 1, score.length(), 0);
        mScore.setText(spannablecontent);
    }

    /**
     * Sets plain text with no spans; also needs mScore set by initActionBar.
     */
    protected void refreshScoreString(String labelBalance) {
        mScore.setText(labelBalance);
    }

    /**
     * Empty hook called from initPushReceivers and on each onResume, with an empty counterpart
     * called on each onPause.
     */
    public void registerReceivers() { }

    public void unregisterReceivers() { }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceivers();
    }

    /**
     * Every branch is empty, so for any non-null intent the only effect is resetIntentValues,
     * which edits the activity's current intent rather than the argument.
     */
    private void checkMessage(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
            } else if (intent.hasExtra("REGISTER_EVENT")) {
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            }
            resetIntentValues();
        }
    }

    /**
     * Removes at most one extra, the first found in this order: push receive, register,
     * unregister, register error, unregister error; an intent carrying two of them keeps the later
     * one.
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }
        setIntent(mainAppIntent);
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that resetIntentValues, which works on getIntent, clears extras
        // from this new intent and not the previous one.
        setIntent(intent);
        checkMessage(intent);
    }

    /**
     * Like showPinkDialog, but pressing OK also finishes the activity.
     */
    public void showFatalDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.score_dialog, null);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                finish();
            }
        });
    }
}
