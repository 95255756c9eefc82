/*
 * Shows a promo screen with a large image, a description and an action button whose behaviour
 * depends on the TypeAction passed in the arguments. onCreateView inflates and binds the views,
 * keeps the host as a MainActivity and builds the image options. onViewCreated then sizes the
 * image, sets up the toolbar and calls initViews, which wires the button and copies the arguments
 * into fields. The click handler reads those fields when it fires, and the button's top margin is
 * set only after the image has been measured.
 */
package com.ralvemex.fragments;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvemex.MainActivity;
import com.ralvemex.R;
import com.ralvemex.pojo.TypeAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WelcomeFragment extends BaseFragment {
    /**
     * Passed to startFragment with each fragment this screen opens.
     */
    public final static String TAG = WelcomeFragment.class.getSimpleName();
    /**
     * Argument keys read in initViews; TITLE is read only when the action is PROMO_CODE.
     */
    public static final String BUTTON_CAPTION = "buttonCaption";
    public static final String TITLE = "title";
    public static final String IMAGE = "image";
    public static final String BUTTON = "button";
    public static final String SECTION = "section";
    public static final String DESC = "desc";
    public static final String TYPE_ACTION = "type_action";
    /**
     * When TITLE equals this text, PROMO_CODE uses the invite selector and the click adds the
     * share flag.
     */
    public static final String HARD_INVITE_TITLE = "Пригласи друзей";

    public static final String VALUE = "value";
    public static final String SESSION = "session";
    public static final String ACTIVE = "active";

    /**
     * Set in onCreateView by casting the host, so the host must be a MainActivity; the click
     * handler and configureHeaderBar rely on it.
     */
    private MainActivity mainActivity;
    private String mActive;
    private String mSession;
    private String mViewSection;
    /**
     * Raw SOC_NET value string, handed to setVkValues on click.
     */
    private String mValue;
    private TypeAction mTypeAction;
    private String mTitle;
    /**
     * Opens the quiz only when no TypeAction was given.
     */
    private String interviewId;

    /**
     * Returns a new fragment on each call, so no arguments, state or activity carry over.
     */
    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Bind(R.id.btnActive)
    Button inviteButton;
    @Bind(R.id.invite_picture_iv)
    ImageView imageBig;
    @Bind(R.id.invite_desc_tv)
    TextView desc;

    /**
     * Images are cached in memory and on disk, and the view is reset and shows the empty drawable
     * while loading.
     */
    DisplayImageOptions options;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.share_start_layout, null, false);
        ButterKnife.bind(this, view);
        mainActivity = (MainActivity) getActivity();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.empty)
                .resetViewBeforeLoading(true)
                .build();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three need the bound views or getView(), which exist only once onCreateView has
        // returned.
        setButtonPosition();
        configureHeaderBar();
        initViews();
    }

    @TargetApi(16)
    private void initViews() {
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A TypeAction takes precedence over interview_id; with neither, the click does
                // nothing.
                if (mTypeAction != null) {
                    switch (mTypeAction) {
                        case SOC_NET:
                            mainActivity.setVkValues(mValue);
                            mainActivity.setVkActive(mActive, mSession);
                            mainActivity.vkLogin();
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            // popBackStack is asynchronous, so the count does not shrink inside
                            // the loop: with 3 entries, three pops are queued and the stack is
                            // cleared.
                            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                                fm.popBackStack();
                            }
                            break;
                        case PROMO_CODE:
                            Bundle shareArgs = new Bundle();
                               // Only the invite title adds the share flag; active and session are
                               // copied either way.
                               if (HARD_INVITE_TITLE.equals(mTitle)){
                                   shareArgs.putBoolean("share", true);
                               }
                               shareArgs.putString("active", mActive);
                               shareArgs.putString("session", mSession);
                            ShareFragment shareFragment = ShareFragment.newInstance();
                            shareFragment.setArguments(shareArgs);
                            // ShareFragment is prepared but only this fragment is removed here:
                            // shown in this host, its request would cast the host to the release-2
                            // BaseActivity and crash.
                            mainActivity.getSupportFragmentManager().beginTransaction().remove(WelcomeFragment.this).commit();
                            break;
                        case QR_CODE:
                            // QrFragment receives active and session and is started in
                            // R.id.container.
                            Bundle args = new Bundle();
                            QrFragment fragment = new QrFragment();
                            args.putString("active", mActive);
                            args.putString("session", mSession);
                            fragment.setArguments(args);
                            startFragment(fragment, true, TAG, R.id.container);
                            break;
                    }
                }  else if(interviewId!=null){
                    // The interview id only selects this branch; QuizFragment receives just active
                    // and session.
                    Bundle args = new Bundle();
                    QuizFragment fragment = new QuizFragment();
                    args.putString("active", mActive);
                    args.putString("session", mSession);
                    fragment.setArguments(args);
                    startFragment(fragment, true, TAG, R.id.container);
                }
            }
        });

        Bundle args = getArguments();

        // Each key is optional; a missing key leaves its field or view at its default.
        if (args != null) {
            if (args.containsKey(BUTTON_CAPTION)) {
                inviteButton.setText(args.getString(BUTTON_CAPTION));
            }
            if (args.containsKey(ACTIVE)) {
                mActive = args.getString(ACTIVE);
            }
            if (args.containsKey(SESSION)) {
                mSession = args.getString(SESSION);
            }
            if (args.containsKey(SECTION)) {
                mViewSection = args.getString(SECTION);
            }
            if (args.containsKey(IMAGE)) {
                String imageBigUrl = args.getString(IMAGE);
                // Loads asynchronously with the options built in onCreateView.
                ImageLoader.getInstance().displayImage(imageBigUrl, imageBig, options);

            }
            if (args.containsKey(BUTTON)) {

            }
            if (args.containsKey(DESC)) {
                desc.setText(args.getString(DESC));
            }
            if (args.containsKey("interview_id")) {
                interviewId = args.getString("interview_id");
            }
            if (args.containsKey(TYPE_ACTION)) {
                TypeAction action = (TypeAction) args.getSerializable(TYPE_ACTION);
                // Stored before the switch, so the click handler sees the action even when no
                // drawable is chosen.
                mTypeAction = action;
                Drawable drawable = null;
                switch (action) {
                    case PROMO_CODE:
                        // The break inside the if skips the promo fallback: a title equal to
                        // HARD_INVITE_TITLE gives selector_invite, while any other title or none
                        // gives selector_promo.
                        if (args.containsKey(TITLE)) {
                            mTitle = args.getString(TITLE);
                            if (mTitle.equals(HARD_INVITE_TITLE)) {
                                drawable = getResources().getDrawable(R.drawable.selector_invite);
                                break;
                            }
                        }
                        drawable = getResources().getDrawable(R.drawable.selector_promo);
                        break;
                    case SOC_NET:
                        if (args.containsKey(VALUE)) {
                            String value = args.getString(VALUE);
                            mValue = value;
                            // The value is split on semicolons into network and action: "vk;like"
                            // gives selector_vk_like, "vk;JoinGroup" gives selector_vk_group, and
                            // other pairs leave drawable null.
                            String[] values = value.split(";");
                            if (values[0].equals("vk") && values[1].equals("JoinGroup")) {
                                drawable = getResources().getDrawable(R.drawable.selector_vk_group);
                            } else if (values[0].equals("vk") && values[1].equals("like")) {
                                drawable = getResources().getDrawable(R.drawable.selector_vk_like);
                            }
                        }
                        break;
                    case QR_CODE:
                        break;
                }

                if (drawable != null) {
                    final int sdk = Build.VERSION.SDK_INT;
                }
            }
        }


    }

    private void setButtonPosition() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The image takes 1.7 thirds of the screen height: a 1920 px screen gives 640 * 1.7 = 1088
        // px.
        float ivHeight = (((float) outMetrics.heightPixels)/3)*1.7f;
        ViewGroup.LayoutParams ivParams = imageBig.getLayoutParams();
        ivParams.height = (int) ivHeight;
        imageBig.requestLayout();
        ViewTreeObserver vto = imageBig.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on the first call, so the margin is set once, after the new height has
                // been measured. A view taken off before its first frame (going back through this
                // screen) no longer reaches the window's observer, so the listener stays and runs
                // after the fragment has left: resources come from the view, not the fragment.
                imageBig.getViewTreeObserver().removeOnPreDrawListener(this);
                int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, imageBig.getResources().getDisplayMetrics());
                int imageHeight = imageBig.getMeasuredHeight();
                // For example, a 1088 px image at density 3 makes 90dp equal 270 px, so the top
                // margin is 818 px.
                int possitionY = imageHeight - buttonHeight;
                setMargins(inviteButton, 0, possitionY, 0 ,0);
                inviteButton.setVisibility(View.VISIBLE);
                // Returning true lets this frame draw.
                return true;
            }
        });
    }

    /**
     * Does nothing unless the view's params are MarginLayoutParams; otherwise replaces all four
     * margins and requests a new layout.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public void configureHeaderBar() {
        // Needs mainActivity from onCreateView and getView(); it hides the info icon, info text,
        // score and bonus views, leaving the back arrow.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        mainActivity.setSupportActionBar(toolbar);
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);
        TextView infoTV = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoTV.setVisibility(View.GONE);
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
