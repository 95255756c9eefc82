/*
 * Drives the start screen: an expandable list of activity groups under a header pager of goods
 * images, a balance label and pull-to-refresh. Content comes from an open-session response, either
 * cached in ApplicationController or requested through Api. sessionLoaded fills the pager and
 * passes the response to fillContent, which sorts actives and interviews into groups. Pushes
 * arrive through processPush when the fragment becomes visible. A push that asks for a session
 * update parks its URL or active id in fields, and the open-session listener handles it once the
 * fresh data arrives.
 */
package com.ralvemex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvemex.ActivityGroup;
import com.ralvemex.ApplicationController;
import com.ralvemex.AuthActivity;
import com.ralvemex.EventOpenSession;
import com.ralvemex.EventShowBar;
import com.ralvemex.MainActivity;
import com.ralvemex.Push;
import com.ralvemex.R;
import com.ralvemex.adapters.StartListAdapter;
import com.ralvemex.api.Api;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.ClientHistoryResponse;
import com.ralvemex.pojo.Good;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.OpenSessionResponse;
import com.ralvemex.pojo.Quiz;
import com.ralvemex.pojo.SalesPromotion;
import com.ralvemex.pojo.TypeAction;
import com.ralvemex.utils.SettingsHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {



    /**
     * Holds the single instance that newInstance hands out, so every caller gets the same
     * fragment.
     */
    private static StartFragment startFragment;

    @Bind(R.id.tvYouBonus)
    TextView tvYourBounuses;

    @Bind(R.id.list_start_fragment_elv)
    ExpandableListView expandList;
    /**
     * Header view with the goods pager. It is created in onViewCreated before initExpandList adds
     * it to the list.
     */
    private View header;

    StartListAdapter expListAdapter;
    List<ActivityGroup> listGroups;
    /**
     * Actives from the last filled session. findActiveById searches only these.
     */
    private List<Active> listActives;

    ViewPager photoList;

    private MainActivity mainActivity;
    /**
     * Session token from the last response that had a goods list. It is passed to the fragments
     * that openActive builds.
     */
    private  String mSession;
    /**
     * True while a push asked for the session to be reloaded before its target is opened. The
     * open-session listener resets it.
     */
    private boolean mUpdateSession = false;



    ImagePagerAdapter adapter;

    DisplayImageOptions options;

    @Bind(R.id.progressBar)
    ProgressBar prBar;

    public static int SPECIAL_OFFER_GROUP = 1;

    private static final String SECOND_SCREEN_TAG = "second_screen_tag";

    public static final String TAG = StartFragment.class.getSimpleName();

    /**
     * Settings key recording whether the tutorial branch in onCreateView has already run.
     */
    public static final String TUTORIAL_SHOWED = "tutorial_showed";

    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * URL from a confirmed push, kept until a refreshed session arrives. The listener then opens
     * it and clears the field.
     */
    private String mPushURL;
    /**
     * Active id from a push, kept until a refreshed session arrives. It is then looked up in the
     * new listActives.
     */
    private String mPushActiveId;


    /**
     * Lazily creates the shared instance on the first call. Later calls return that same object,
     * with whatever state it holds.
     */
    public static StartFragment newInstance() {

        if (startFragment == null) {
            startFragment = new StartFragment();
        }
        return startFragment;
    }

    /**
     * Inflates the header layout and keeps its ViewPager in photoList, which sessionLoaded later
     * gives an adapter.
     */
    View createHeader() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.header_start_fragment, null);
        photoList = (ViewPager) v.findViewById(R.id.goodsGallery);


        return v;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mainActivity is set in onAttach, so the fragment must be attached before this runs.
        View view = inflater.inflate(R.layout.start_fragment, null, false);
        mainActivity.setOnBackPressedListener(null);

        // Must come before any use of prBar, tvYourBounuses or mSwipeRefreshLayout, because the
        // bound fields are null until then.
        ButterKnife.bind(this, view);
        // Tints the progress bar's indeterminate drawable with the given colour.
        prBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#e9b9c9"),
                PorterDuff.Mode.SRC_IN);
        // Image options shared by the pager adapter: images are cached in memory and on disk, and
        // a placeholder shows while each one loads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.empty)
                .build();

        // The flag is stored as true before anything else, so this branch runs only while the
        // stored setting is still false.
        if (!SettingsHelper.getBoolean(getActivity(), TUTORIAL_SHOWED, false)) {
            SettingsHelper.setBoolean(getActivity(), TUTORIAL_SHOWED, true);
            new TutorialFragment();
        }
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(R.color.pink);


        tvYourBounuses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the client's balance and balance history in a single request.
                Map<String, String> params = new HashMap<String, String>();
                String clientId = Api.getClientId();
                params.put("ClientGetData[clientId]", clientId );
                params.put("ClientGetData[param]", "BALANCE,BALANCE_HISTORY" );

                mainActivity.showProgressDialog();

                Api.getClientHistory(getActivity(), params, new Response.Listener<ClientHistoryResponse>() {
                    @Override
                    public void onResponse(ClientHistoryResponse response) {
                        mainActivity.hideProgressDialog();
                        // The message dialog and the history dialog are independent checks, so one
                        // response can open both.
                        if (response.getMessage() != null) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                            View view = mainActivity.getLayoutInflater().inflate(R.layout.score_dialog, null);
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

                        // The history items travel to HistoryBalanceDialog as a parcelable list
                        // under the "items" key.
                        if (response.getmHistoryItems()!= null) {
                            HistoryBalanceDialog dialog = new HistoryBalanceDialog();
                            Bundle args = new Bundle();
                            args.putParcelableArrayList("items", response.getmHistoryItems());
                            dialog.setArguments(args);
                            dialog.show(getChildFragmentManager(), "history dialog");
                        }
                    }
                });
            }
        });

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The header must exist before initExpandList adds it, and photoList
        // must be set before sessionLoaded assigns an adapter.
        configureHeaderBar();


        header = createHeader();
        initExpandList();

        // Registration is checked first because registering the same subscriber twice would make
        // EventBus throw; onDestroyView unregisters both. Being sticky, the last posted event is
        // delivered right away.
        if (!EventBus.getDefault().isRegistered(onOpenSessionEvent)) {
            EventBus.getDefault().registerSticky(onOpenSessionEvent);
        }

        if (!EventBus.getDefault().isRegistered(onBarStarted)) {
            EventBus.getDefault().registerSticky(onBarStarted);
        }

        // A cached session is shown at once without a request. Otherwise a session is requested
        // only when a client id is known.
        if (ApplicationController.getInstance().getOpenSession() != null) {
            sessionLoaded(ApplicationController.getInstance().getOpenSession());
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            if (Api.getClientId() != null) {
                params.put("openSession[clientId]", Api.getClientId());
                Api.openSession(getActivity(), params, createOpenSessionListener(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed open-session request ends this activity and sends the user to
                        // AuthActivity. The other session requests in this class do the same.
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), AuthActivity.class));
                    }
                });
            }
        }
    }


    /**
     * Wires child clicks and adds the header. The header goes in here, before fillContent sets any
     * adapter on the list.
     */
    private void initExpandList() {
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Children can be Active or Interview objects, because fillContent adds both kinds
                // into the same group lists.
                Object object = expListAdapter.getChild(groupPosition, childPosition);
                if (object instanceof Active) {
                    Active active = (Active) object;
                    openActive(active);
                } else if (object instanceof Interview) {

                    //пока пусто

                }
               // Returning true marks the click as handled.
               return true;
            }
        });
        expandList.addHeaderView(header);
    }

    /**
     * Picks the target fragment by action type. INFO builds a NewsFragment, while PROMO_CODE,
     * QR_CODE and SOC_NET build a WelcomeFragment with the same argument keys. WEB_VIEW builds a
     * WebViewFragment, and any other type builds nothing.
     */
    private void openActive(Active active) {
        if (active.getTypeAction() == TypeAction.INFO) {
            Bundle args = new Bundle();
            NewsFragment fragment = new NewsFragment();
            args.putString("active", active.getId());
            args.putString("session", mSession);
            args.putString("image", active.getPhoto2());
            args.putString("desc", active.getInfo());
            args.putString("title", active.getTitle());
            args.putString("value", active.getValue());
            args.putString("buttonCaption",active.getButtonCaption());
            args.putSerializable("type_action", active.getTypeAction());
            fragment.setArguments(args);
        } else if (active.getTypeAction() == TypeAction.PROMO_CODE ||
                active.getTypeAction() == TypeAction.QR_CODE ||
                active.getTypeAction() == TypeAction.SOC_NET) {
            Bundle args = new Bundle();
            WelcomeFragment fragment = new WelcomeFragment();
            args.putString("active", active.getId());
            args.putString("session", mSession);
            args.putString("image", active.getPhoto2());
            args.putString("desc", active.getInfo());
            args.putString("title", active.getTitle());
            args.putString("value", active.getValue());
            args.putString("buttonCaption",active.getButtonCaption());
            args.putSerializable("type_action", active.getTypeAction());
            fragment.setArguments(args);
        }

        else if (active.getTypeAction() == TypeAction.WEB_VIEW) {
            WebViewFragment webViewFragment = new WebViewFragment();
            Bundle args = new Bundle();
            // The literal text "null" counts as absent. An active whose value is "null" therefore
            // puts no "value" key.
            if (active.getValue() != null && !active.getValue().equals("null")) {
                args.putString("value", active.getValue());
            }

            if (active.getInfo() != null && !active.getInfo().equals("null")) {
                args.putString("info", active.getInfo());
            }

            webViewFragment.setArguments(args);
        }
    }

    /**
     * Builds seven SalesPromotion entries numbered 0 to 6 in their titles. All of them share one
     * image URL and one code URL.
     */
    private ArrayList<SalesPromotion> createListSalesPromotionCap() {
        ArrayList<SalesPromotion> salesListCap = new ArrayList<SalesPromotion>();
        for (int i = 0; i < 7; i++) {
            SalesPromotion salesPromotion = new SalesPromotion();
            salesPromotion.setTitle("SalesPromotion Title " + i);
            salesPromotion
                    .setImageUrl("http://shop.example/images/thumbnails/14/170/180/30637.jpg");
            salesPromotion.setDescription("Description SalesPromotion");
            salesPromotion.setGetCodeUrl("http://shop.example/images/thumbnails/14/170/180/30637.jpg");
            salesListCap.add(salesPromotion);
        }
        return salesListCap;
    }

    /**
     * Builds five Quiz entries, each with a numbered question and four numbered variants.
     */
    private ArrayList<Quiz> createListQuizCap() {
        ArrayList<Quiz> quizListCap = new ArrayList<Quiz>();
        for (int i = 0; i < 5; i++) {
            Quiz quiz = new Quiz();
            quiz.setImageUrl("http://shop.example/images/thumbnails/45/170/180/46356.jpg");
            quiz.setQuestion("some question ? " + i);
            ArrayList<String> variants = new ArrayList<String>();
            for (int j = 0; j < 4; j++) {
                variants.add("vatiant " + j);
            }
            quiz.setVariants(variants);
            quizListCap.add(quiz);
        }
        return quizListCap;
    }

    /**
     * EventBus subscriber object. Its onEventMainThread method receives EventOpenSession on the
     * main thread, and because it is registered sticky it also receives the last event posted
     * before registration.
     */
    public Object onOpenSessionEvent = new Object() {
        public void onEventMainThread(EventOpenSession ev) {


            // Each event triggers a fresh session request, but only when a client id is known. The
            // message dialog below is shown either way.
            HashMap<String, String> params = new HashMap<String, String>();

            if (Api.getClientId() != null) {
                params.put("openSession[clientId]", Api.getClientId());

                Api.openSession(getActivity(), params, createOpenSessionListener(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        getActivity().finish();
                        startActivity(new Intent(getActivity(), AuthActivity.class));
                    }
                });

            }
            if (ev.getMessage() != null) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                View view = mainActivity.getLayoutInflater().inflate(R.layout.score_dialog, null);
                builder.setView(view);
                final AlertDialog alert = builder.create();
                alert.show();
                TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                tvMessage.setText(ev.getMessage());
                view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

            }
        }


    };



    /**
     * Subscriber for EventShowBar that shows the activity's progress dialog. The open-session
     * listener hides it again.
     */
    public Object onBarStarted = new Object() {

        public void onEventMainThread(EventShowBar ev) {

            // Guards against events that arrive before onAttach has set mainActivity.
            if (mainActivity != null) {

                mainActivity.showProgressDialog();

            }
        }
    };

    /**
     * Shared success handler for every open-session request in the fragment.
     */
    private Response.Listener<OpenSessionResponse> createOpenSessionListener() {
        return new Response.Listener<OpenSessionResponse>() {

            @Override
            public void onResponse(OpenSessionResponse response) {
                // Stops the pull-to-refresh spinner, whichever request produced the response.
                mSwipeRefreshLayout.setRefreshing(false);
              // The pending push targets are handled after this call. That way findActiveById
              // searches the actives of the new session.
              sessionLoaded(response);
               if (mainActivity != null) {

                   mainActivity.hideProgressDialog();
               }
                mUpdateSession = false;
                if (mPushURL != null) {
                   // Runs before mPushURL is cleared, since openWebViewFragment reads the field.
                   // Clearing it afterwards makes each pushed URL open once.
                   openWebViewFragment();
                   mPushURL = null;
                }

                if (mPushActiveId != null) {
                    Active active = findActiveById(mPushActiveId);
                    if (active != null) {
                        openActive(active);
                    }
                    mPushActiveId = null;
                }
            }
        };
    }

    /**
     * A null response is ignored. Without a goods list, the token, pager, list and balance all
     * stay as they were.
     */
    private void sessionLoaded(OpenSessionResponse response) {
        if (response != null) {
            if (mainActivity != null) {
                // ImagePagerAdapter clicks read the goods from this stored response, so it has to
                // match the images given to the pager.
                mainActivity.setSessionResponse(response);
            }
            if (response != null && response.getGoodList() != null) {

                mSession = response.getSession();

                List<Good> list = response.getGoodList();

                // The image list keeps the order of the goods list. Pager position n therefore
                // shows the image of good n, and a click on it opens good n.
                List<String> images = new ArrayList<String>();
                for (int i = 0; i < list.size(); i++) {
                    images.add(list.get(i).getImage());
                }


                // Each session gets a new pager adapter on the current pager, so the images shown
                // are those of the goods that a click opens.
                adapter = new ImagePagerAdapter();
                adapter.setImages(images);
                photoList.setAdapter(adapter);

                fillContent(response);

                if (response.getBalance()!= null) {
                    String balance = response.getBalance().getAvailaible();
                    // Passes the available balance on to setScore.
                    setScore(balance);
                }
            }
        }
    }



    /**
     * Pager over image URLs that shows two pages side by side. Clicking a page opens the matching
     * good's URL in a browser.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<String> mImages;

        @Override
        public float getPageWidth(int position) {
            // Each page takes half the pager's width, so two images are visible at a time.
            return 0.5f;
        }

        public void setImages(List<String> images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            // setImages must be called before the adapter is attached, because mImages starts out
            // null.
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(mainActivity);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any failure here, such as a missing response or a position past the end of
                    // the goods list, is printed and the click is ignored.
                    try {
                        if (mainActivity != null) {
                            List<Good> goods = mainActivity.getSessionResponse().getGoodList();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(goods.get(position).getUrl()));
                            startActivity(browserIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            ImageLoader.getInstance().displayImage(mImages.get(position), imageView, options);
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * Needs a response with a balance. Without one, it clears Api state, finishes the activity and
     * opens AuthActivity.
     */
    private void fillContent(OpenSessionResponse response) {
        if (response != null && response.getBalance() != null) {
            // Stores the available balance as "score" in the app's settings.
            SettingsHelper.setString(ApplicationController.getInstance().getApplicationContext(),
                    "score", response.getBalance().getAvailaible());

            listGroups = response.getListActivityGroup();
            listActives = response.getListActive();

            // Attaches each active and interview to every group whose view section matches. A
            // cached session's groups are emptied first, so they are filled afresh, not twice.
            for (ActivityGroup group : listGroups) {
                group.getListActives().clear();
                for (Active active : listActives) {
                    // For example, a group whose view section is "A" receives every active whose
                    // view section equals "A", in list order. Interviews for "A" are appended
                    // after those actives.
                    if (group.getViewSection().equals(active.getViewSection())) {
                        group.getListActives().add(active);
                    }
                }
            }

            if (response.getListInterview() != null) {
                for (Interview interview : response.getListInterview()) {
                    for (ActivityGroup group : listGroups) {
                        if (group.getViewSection().equals(interview.getViewSection())) {
                            group.getListActives().add(interview);
                        }
                    }
                }
            }

            // Each fill gives the current list a new adapter over this session's groups, with every
            // group expanded.
            expListAdapter = new StartListAdapter(mainActivity, listGroups);
            expandList.setAdapter(expListAdapter);
            // Expands each group so that every child shows without a tap.
            for(int i=0; i < expListAdapter.getGroupCount(); i++)
                expandList.expandGroup(i);
            expListAdapter.notifyDataSetChanged();
        } else {
            Api.clear();
            mainActivity.finish();
            startActivity(new Intent(mainActivity, AuthActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded registrations in onViewCreated, so the next view creation can
        // register both subscribers again.
        EventBus.getDefault().unregister(onOpenSessionEvent);
        EventBus.getDefault().unregister(onBarStarted);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onRefresh() {
        openSession();
    }
    /**
     * Requests a session only when a client id is known, using the shared success and failure
     * handling.
     */
    private void openSession() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (Api.getClientId() != null) {
            params.put("openSession[clientId]", Api.getClientId());
            Api.openSession(getActivity(), params, createOpenSessionListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                }
            });
        }
    }

    /**
     * With updateSession set, the id is parked and the session is reloaded first, so the active
     * opens from the fresh data. Otherwise the id is cleared and the active is looked up in the
     * current list at once.
     */
    public void openActivity(String activityId, boolean updateSession) {
        mUpdateSession = updateSession;
        mPushActiveId = activityId;
        if (mUpdateSession) {
            mainActivity.showProgressDialog();
            Map<String, String> params =  new HashMap<>();

            params.put("openSession[clientId]", Api.getClientId());

            Api.openSession(getActivity(), params, createOpenSessionListener(), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    getActivity().finish();
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                }
            });
        } else {
            mPushActiveId  = null;
            Active active = findActiveById(activityId);
            // An id that is not in the current list opens nothing.
            if (active != null) {
                openActive(active);
            }

        }
    }

    /**
     * Returns the first active whose id equals the given one. It returns null when no session has
     * been filled yet or when nothing matches.
     */
    private Active findActiveById(String id) {
        Active result = null;
        if (listActives!= null) {
            for (Active active : listActives) {
                if (active.getId().equals(id)) {
                    result = active;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Nothing is stored until the user confirms. Answering No leaves the pending fields untouched.
     */
    public void openUrl(String message, final String url, final boolean updateSession) {
        showConfirmDialog(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mUpdateSession = updateSession;
                mPushURL = url;

                if (mUpdateSession) {
                    mainActivity.showProgressDialog();
                    Map<String, String> params =  new HashMap<>();

                    params.put("openSession[clientId]", Api.getClientId());

                    Api.openSession(getActivity(), params, createOpenSessionListener(), new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            getActivity().finish();
                            startActivity(new Intent(getActivity(), AuthActivity.class));
                        }
                    });
                } else {
                    openWebViewFragment();
                }
            }
        });
    }

    /**
     * Builds a WebViewFragment whose "value" argument is the pending push URL.
     */
    private void openWebViewFragment() {
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("value", mPushURL);
        webViewFragment.setArguments(args);
    }

    /**
     * The question string is appended directly after the push message. No has no listener and only
     * closes the dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener){
        new AlertDialog.Builder(mainActivity).setTitle(getString(R.string.new_message)).setMessage(message + getString(R.string.question_open))
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * A URL takes precedence over an activity id. The push is cleared afterwards, so each push is
     * handled only once.
     */
    public void processPush() {

        Push push = ((MainActivity) getActivity()).getPush();
        if (push != null) {
            if (push.url != null) {
                openUrl(push.message, push.url, push.updateSession);
            } else if (push.activityId != null) {
                openActivity(push.activityId, push.updateSession);
            }
            ((MainActivity) getActivity()).clearPush();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pushes are handled whenever the fragment becomes visible again.
        if (!hidden) {
            processPush();
        }
        Log.d("test", "test");
    }

}
