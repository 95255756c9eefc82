/*
 * Runs the main list screen. It loads the user's session through OpenSessionHelper, which reports
 * back through onSessionLoaded or onSessionError, then shows the session's activity groups in an
 * expandable list and its goods in a header gallery. Pull-to-refresh and pushes whose update flag
 * is "1" reload the session; the push target is kept in mPushURL or mPushActiveId and opened after
 * the next load. Results from child screens reach onActivityResult: a VK login, an interview quiz
 * or a QR scan. Each can lead to a server "activityExec" call, whose response processExecResponse
 * shows as a message, turns into a score update and uses to remove the finished item, matched by
 * mExecId, from the list.
 */
package com.ralvemex.release2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.android.volley.Response;
import com.ralvemex.ActivityGroup;
import com.ralvemex.AuthActivity;
import com.ralvemex.R;
import com.ralvemex.WebHelper;
import com.ralvemex.adapters.StartListAdapter;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.ActiveExecResponse;
import com.ralvemex.pojo.ChildItem;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.OpenSessionResponse;
import com.ralvemex.pojo.TypeAction;
import com.ralvemex.utils.SettingsHelper;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.util.VKUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        OpenSessionHelper.SessionListener, OpenSessionHelper.SessionError, SwipeRefreshLayout.OnRefreshListener {

    /**
     * An interview opens with ITEM_INTERVIEW; ITEM_QR is not used. The QR scanner result is matched
     * on request code 0 in onActivityResult.
     */
    public static final int ITEM_QR = 1001;
    public static final int ITEM_INTERVIEW = 1002;
    //key для хранения в sharedPref
    public static final String TUTORIAL_SHOWED = "tutorial_showed";
    /**
     * список активных элементов
     */
    @Bind(R.id.listActives)
    ExpandableListView mExpandableListView;
    /**
     * This one list instance is handed to the adapter. initExpandableListView refills it in place
     * and processExecResponse removes items from its groups, so the adapter, which is created
     * once, always sees the current data.
     */
    private List<ActivityGroup> mListGroups;
    /**
     * адаптер списка активных элементов
     */
    private StartListAdapter mExpListAdapter;
    /**
     * Created only on the first session load, so later refreshes do not replace the gallery's
     * goods.
     */
    private GalleryAdapter mGalleryAdapter;
    /**
     * The last loaded session; its id is sent with QR scan results.
     */
    private OpenSessionResponse mSession;
    /**
     * A web link from a push, waiting for the session refresh to finish; onSessionLoaded opens it
     * and clears it.
     */
    private String mPushURL;
    /**
     * Id of an item from a push, waiting for the session refresh; onSessionLoaded looks it up,
     * opens it and clears it.
     */
    private String mPushActiveId;
    /**
     * The update flag from the last push; only the value "1" triggers a session refresh before the
     * target opens.
     */
    private String mUpdateSession;
    /**
     * True until the first session load, so the fade-in runs only on later loads and not on the
     * first.
     */
    private boolean start = true;
    /**
     * Force flag for a pending pushed item, passed on when it is opened after the refresh and then
     * reset.
     */
    private boolean mForceExec = false;
    /**
     * Shared between list clicks and push handling, so pushed items open the same way as tapped
     * ones.
     */
    private ChildClickListener childClickListener;
    /**
     * id выполняемого элемента
     */
    private String mExecId;
    //ссылка info из сессии, по ней открываю веб окно
    private String infoUrl;
    /**
     * загрузчик сессии
     */
    OpenSessionHelper openSessionHelper;
    /**
     * обновлялка списка
     */
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The gallery inside the list header; it is set in createHeader and gets its adapter on the
     * first session load.
     */
    ViewPager mViewPagerPhotos;

    @Override
    public int getContentView() {
        return R.layout.release2_activity_main;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The views and the list are set up before the session load starts, because
        // onSessionLoaded uses the list view, the adapter fields and the gallery.
        super.onCreate(savedInstanceState);

        //инфа о том, что показали один раз туториал
        if (!SettingsHelper.getBoolean(this, TUTORIAL_SHOWED, false)) {
            // The flag is saved before the tutorial starts, so the tutorial appears only once even
            // if the user leaves it early.
            SettingsHelper.setBoolean(this, TUTORIAL_SHOWED, true);
            startActivity(new Intent(this, TutorialActivity.class));
        }

        openSessionHelper = new OpenSessionHelper(this);
        mListGroups = new ArrayList<>();
        initImageLoader();
        initActionBar(false, true, true);
        initViews();
        openSession();

        // The VK SDK is set up with the application context; onActivityResult and the VK requests
        // below rely on it.
        VKSdk.initialize(this.getApplicationContext());

        //получение ключа
        VKUtil.getCertificateFingerprint(this, this.getPackageName());
    }

    /**
     * остановить крутилку обновления списка
     */
    public void hideRefresh() {
        // The null check lets this be called when the views are not bound.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void initViews() {
        // A pull calls onRefresh, which asks the helper to refresh the session; the answer arrives
        // again in onSessionLoaded.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.pink);
        childClickListener = new ChildClickListener(this);
        //клик по потомку
        mExpandableListView.setOnChildClickListener(childClickListener);
        //добавить хедер
        mExpandableListView.addHeaderView(createHeader());
    }

    /**
     * получить view хедера
     */
    private View createHeader() {
        // Inflated with no parent; addHeaderView then puts it above the first group of the list.
        View v = getLayoutInflater().inflate(R.layout.header_start_fragment, null);
        //инфа по магазину
        mViewPagerPhotos = (ViewPager) v.findViewById(R.id.goodsGallery);
        return v;
    }

    /**
     * запустить загрузку данных
     */
    private void openSession() {
        openSessionHelper.openSession();
    }

    @Override
    public void infoClick() {
        if (infoUrl != null) {
            Intent intent = new Intent(this, InfoActivity.class);
            intent.putExtra("url", infoUrl);
            startActivity(intent);
            overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
        }
    }

    @Override
    public void onSessionLoaded(OpenSessionResponse session) {
        hideProgressDialog();
        try {
            infoUrl = session.getInfoUrl();
            mSession = session;
            //обновляем сессию
            Api.saveSessionId(session.getSession());
            //убираем крутилку
            mSwipeRefreshLayout.setRefreshing(false);
            //показываю список
            initExpandableListView(session);
            // The gallery is filled only from the first session; later sessions do not change it.
            if (mGalleryAdapter == null) {
                mGalleryAdapter = new GalleryAdapter(session.getGoodList(), this);
                mViewPagerPhotos.setAdapter(mGalleryAdapter);
            }

            //обновляю адаптер
            mExpListAdapter.notifyDataSetChanged();
            //запускаю анимационный показ данных
            if (!start) {
                animation(mExpandableListView);
            } else {
                start = false;
            }

            // Shows the balance label that the session carries.
            refreshScore(session.getBalance().getLabel());
            //если попали сюда по обновлению, то открываю что осталось
            mUpdateSession = null;
            //открываем ссылку
            if (mPushURL != null) {
                //пришла ссылка
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", mPushURL);
                startActivity(intent);
                // Cleared after starting, so each pushed link opens once.
                mPushURL = null;
            }

            //открываем активность
            if (mPushActiveId != null) {
                ChildItem activity = findActiveById(mPushActiveId);
                // Cleared before the lookup result is used, so an id no longer found in the
                // refreshed list is dropped without a message.
                mPushActiveId = null;
                if (activity != null) {
                    if (activity instanceof Active) {
                        childClickListener.openActive((Active) activity, mForceExec);
                    } else if (activity instanceof Interview) {
                        childClickListener.openInterview((Interview) activity, mForceExec);
                    }
                }
                // Reset only on this path, where a pending item id was present.
                mForceExec = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null session leaves the list as it is. The adapter is created on the first call only, and
     * the groups are expanded only then, so groups added by later loads are not expanded here.
     */
    private void initExpandableListView(OpenSessionResponse session) {
        if (session != null) {
            mListGroups.clear();
            mListGroups.addAll(session.getListActivityGroup());
        }

        if (mExpListAdapter == null) {
            mExpListAdapter = new StartListAdapter(this, mListGroups);
            mExpandableListView.setAdapter(mExpListAdapter);

            // раскроем все группы
            for (int i = 0; i < mExpListAdapter.getGroupCount(); i++) {
                mExpandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public void onSessionError() {
        finish();
        startActivity(new Intent(this, AuthActivity.class));
    }

    @Override
    public void onRefresh() {
        openSessionHelper.refreshSession();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // Runs the VK action for vkActive, which was stored just before the login started.
                doVkTask();
            }

            @Override
            public void onError(VKError error) {
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);

        }
        Active activity = null;
        // The "active" extra is kept in a local variable because the QR branch below sends its id.
        if (data != null && data.hasExtra("active")) {
            // Получаем текущий активити
            activity = data.getParcelableExtra("active");
            // For a social-network item that returned OK, the item is stored and the VK login
            // starts with sMyScope. The login result comes back to this method and reaches
            // doVkTask through the callback.
            if (activity.getTypeAction() == TypeAction.SOC_NET) {
                if (resultCode == RESULT_OK) {
                    Log.d("test", "test");
                    vkActive = activity;
                    VKSdk.login(this, sMyScope);
                }
            }
        }
        if (data != null && data.hasExtra("interview")) {
            Interview interview = data.getParcelableExtra("interview");
            if (interview != null && resultCode == RESULT_OK) {
                if (data.hasExtra("quiz")) {
                    // The quiz screen has already done the server call, so its response is handled
                    // here directly. mExecId is set first so that a success removes the interview
                    // from the list.
                    ActiveExecResponse quizResponse = data.getParcelableExtra("quiz");
                    mExecId = interview.getId();
                    processExecResponse(quizResponse);
                }
            }
        }

        // Обрабатываем ответ от QR сканера
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null && data.hasExtra("qr")) {
                String qr = data.getStringExtra("qr");
                // Отправка данных
                HashMap<String, String> params = new HashMap<>();
                if (!isOnline()) {
                    showConnectionErrorDlg();
                } else if (activity != null && qr != null) {
                    params.put("activityExec[activityId]", activity.getId());
                    // Запоминаем ID
                    mExecId = activity.getId();
                    params.put("activityExec[sessionId]", mSession.getSession());
                    params.put("activityExec[value]", qr);
                    showProgressDialog();
                    commonActiveExec(params);
                }
            }
        }
    }

    /**
     * The answer goes to createCommonListener, the same path the VK actions use.
     */
    public void commonActiveExec(HashMap<String, String> params) {
        Api.activeExec(this, true, this, params, createCommonListener());
    }

    /**
     * Each call returns a new listener that passes the response to processExecResponse.
     */
    public Response.Listener<ActiveExecResponse> createCommonListener() {
        return new Response.Listener<ActiveExecResponse>() {
            @Override
            public void onResponse(ActiveExecResponse response) {
                processExecResponse(response);
            }
        };
    }

    /**
     * Reads body.Message from the raw JSON; parse errors are only printed. A message that contains
     * "http" opens in the web view; any other text, such as "Done", appears in a dialog. A result
     * of "1" together with a set mExecId removes that item from the list.
     */
    private void processExecResponse(ActiveExecResponse response) {
        Log.d("test", response.getJson());

        String urlMessage = null;
        try {
            JSONObject jsonObject = new JSONObject(response.getJson());
            if (jsonObject.has("body")) {
                JSONObject jsonObjectBody = jsonObject.getJSONObject("body");
                if (jsonObjectBody.has("Message")) {
                    urlMessage = jsonObjectBody.getString("Message");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (urlMessage != null) {
            if (urlMessage.contains("http")) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", urlMessage);
                startActivity(intent);
            } else {
                showPinkDialog(urlMessage);
            }
        }
        //обновить очки
        if (response.getBalanceLabel() != null) {
            refreshScore(response.getBalanceLabel());
        }

        // Only the first item with the id is removed. The labelled break leaves both loops right
        // after the removal, so the for-each does not go on over a list it has just changed.
        if (response.getResult() != null && response.getResult().equals("1") && mExecId != null) {
            groups:
            for (ActivityGroup group : mListGroups) {
                for (ChildItem item : group.getListActives()) {
                    if (item.getId().equals(mExecId)) {
                        group.getListActives().remove(item);
                        mExecId = null;
                        mExpListAdapter.notifyDataSetChanged();
                        animation(mExpandableListView);
                        break groups;
                    }
                }
            }
        }
        // Cleared in every case, so a stale id cannot match a later response.
        mExecId = null;
        hideProgressDialog();
    }

    /**
     * The VK item that the current login and VK request act on; it is set in onActivityResult
     * before login.
     */
    private Active vkActive;
    private String vkSession;
    private String vkValues;

    /**
     * Если вызвали авторизацию для вконтакта, происходит действие, опреденное в value, типа лайкание и т.д.
     */
    private void doVkTask() {
        if (vkActive != null) {
            String[] split = vkActive.getValue().split(";");
            if (split[0].equals("vk") && split[1].equals("JoinGroup")) {
                joinGroup();
            } else if (split[0].equals("vk") && split[1].equals("like")) {
                addLike();
            } else if (split[0].equals("vk") && split[1].equals("repost")) {
                repost();
            }
        }
    }

    /**
     * Вступаем в группу
     */
    private void joinGroup() {
        VKParameters parameters = new VKParameters();
        // The third part of the value is the group id.
        parameters.put("group_id", vkActive.getValue().split(";")[2]);
        VKRequest request = new VKRequest("groups.join", parameters);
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
                // Only a completed request reports the execution to the server; errors are only
                // logged, so nothing is sent.
                sendActiveExec();
            }
        });
    }

    /**
     * Засчитываем репост
     */
    private void repost() {
        VKParameters parameters = new VKParameters();
        String[] split = vkActive.getValue().split(";");
        // The third part is appended after "wall-"; for example, "1_2" gives the object
        // "wall-1_2".
        parameters.put("object", "wall-" + split[2]);
        VKRequest request = new VKRequest("wall.repost", parameters);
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
     * Sends the value "1" for vkActive with the id from Api.getSessionId. mExecId is set so that a
     * success removes the item from the list.
     */
    private void sendActiveExec() {
        HashMap<String, String> params = new HashMap<>();
        params.put("activityExec[activityId]", vkActive.getId());
        params.put("activityExec[sessionId]", Api.getSessionId());
        params.put("activityExec[value]", "1");

        mExecId = vkActive.getId();
        showProgressDialog();
        Api.activeExec(this, true, this, params, createCommonListener());
    }

    /**
     * Добавляем лайк
     */
    private void addLike() {
        VKParameters parameters = new VKParameters();
        String[] split = vkActive.getValue().split(";");
        // The third part is split on "_" into owner and post. For example, "123_45" gives owner_id
        // "-123" and item_id "45", and "-123_45" keeps "-123". Both parts must be present and the
        // owner non-empty, or indexing throws.
        String[] likeAttr = split[2].split("_");

        parameters.put("type", "post");
        String ownerId = likeAttr[0];
        if (ownerId.charAt(0) != '-') {
            ownerId = "-" + ownerId;
        }
        parameters.put("owner_id", ownerId);
        parameters.put("item_id", likeAttr[1]);


        VKRequest request = new VKRequest("likes.add", parameters);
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
     * scope соцсети, разрешения, как в ВК
     */
    public static final String[] sMyScope = new String[]{
            "wall",
            "nohttps",
            "groups"
    };

    @Override
    public void onResume() {
        super.onResume();
        //если попали через пуш
        Push push = Push.getPush(this);
        if (push != null) {
            processPush(push);
        }
    }

    /**
     * A link has priority over an item id; with neither, the message appears in a plain dialog.
     * The query request is sent in addition, whichever branch ran.
     */
    public void processPush(Push push) {
        Push.resetPush(this);
        if (push.getUrl() != null && push.getUrl().length() > 0) {
            //если есть ссылка на веб
            openUrl(push.getMessage(), push.getUrl(), push.getUpdateSession());
        } else if (push.getActivityId() != null && push.getActivityId().length() > 0) {
            //если важен результат выполнения, то надо обновить сессию
            openActivity(push.getActivityId(), push.getUpdateSession(), false);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.new_message))
                    .setMessage(push.getMessage()).setPositiveButton(R.string.btn_ok, null)
                    .show();
        }

        //если просто надо послать куда-то запрос
        if (push.getQuery() != null && push.getQuery().length() > 0) {
            String url = WebHelper.addParamsToUrl(push.getQuery());
            Api.httpQuery(this, url);
        }
    }

    /**
     * Nothing happens until the user taps OK; the dialog has no other button.
     */
    public void openUrl(String message, final String url, final String updateSession) {
        AlertDialog.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // These values are stored only after the user confirms. onSessionLoaded then opens
                // the link once the refresh finishes; a link opened at once is not kept.
                mUpdateSession = updateSession;
                mPushURL = url;
                if (mUpdateSession != null && mUpdateSession.equals("1")) {
                    showProgressDialog();
                    //надо обновить сессию
                    openSessionHelper.refreshSession();
                } else {
                    //не надо обновлять сессию, сразу открываем
                    mPushURL = null;
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        };

        showConfirmDialog(message, okListener);
    }

    /**
     * The question text is appended directly to the message, with no separator between them.
     */
    private void showConfirmDialog(String message, AlertDialog.OnClickListener okListener) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.new_message))
                .setMessage(message + getString(R.string.question_open))
                .setPositiveButton(R.string.btn_ok, okListener)
                .show();
    }

    /**
     * Follows the same pattern as openUrl but without a confirmation. With the flag "1", the
     * target is kept and opened by onSessionLoaded; otherwise it opens at once from the current
     * list and the pending fields are cleared.
     */
    public void openActivity(String activityId, String updateSession, boolean force_exec) {
        mUpdateSession = updateSession;
        mPushActiveId = activityId;
        mForceExec = force_exec;
        //надо обновить данные
        if (mUpdateSession != null && mUpdateSession.equals("1")) {
            showProgressDialog();
            //надо обновить сессию
            openSessionHelper.refreshSession();
        } else {
            ChildItem activity = findActiveById(activityId);
            mPushActiveId = null;
            mForceExec = false;
            if (activity != null) {
                if (activity instanceof Active) {
                    childClickListener.openActive((Active) activity, force_exec);
                } else if (activity instanceof Interview) {
                    childClickListener.openInterview((Interview) activity, force_exec);
                }
            }

        }
    }

    /**
     * найти элемент по id
     */
    private ChildItem findActiveById(String activityId) {
        if (mListGroups != null) {
            for (ActivityGroup group : mListGroups) {
                for (ChildItem active : group.getListActives()) {
                    if (active.getId() != null && active.getId().equals(activityId)) {
                        return active;
                    }
                }
            }
        }
        return null;
    }

    /**
     * анимация показа списка
     */
    private void animation(View v) {
        // Fades the view in from fully transparent to opaque over 800 ms.
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(800);
        v.startAnimation(anim);
    }
}
