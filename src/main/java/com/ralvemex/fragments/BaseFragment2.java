/*
 * Base class for fragments with a toolbar whose navigation button acts as Back. configureHeaderBar
 * sets the toolbar as the action bar, shows the saved score exactly as stored and hides the info
 * icon and text. setScore changes that text and needs configureHeaderBar to have run first. Two
 * helpers place fragments: startFragment replaces a container's content with no back-stack entry,
 * while addFragment stacks a fragment on top and can record a back-stack entry.
 */
package com.ralvemex.fragments;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvemex.ApplicationController;
import com.ralvemex.BaseActivity;
import com.ralvemex.R;
import com.ralvemex.utils.SettingsHelper;

public class BaseFragment2 extends Fragment implements iHeaderBar {

    public static String TAG = BaseFragment2.class.getSimpleName();
    private static final int ACTIVITY_LAUNCH_DELAY = 250;
    private Handler mHandler;
    TextView score;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void configureHeaderBar() {

        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");
        mHandler = new Handler();
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);

        score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        String savedScore = SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), "score","0");

        // Unlike BaseFragment, the stored text is shown as it is, so "12.7" stays "12.7".
        score.setText(savedScore);

        infoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Forwards to the activity's Back handling, so the toolbar arrow and the hardware
                 // Back key behave the same.
                 getActivity().onBackPressed();
            }
        });
        infoMenu.setVisibility(View.GONE);
        TextView infoText = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoText.setVisibility(View.GONE);

    }

    public void setScore(String text){
        score.setText(text);
    }


    public void startFragment(BaseFragment2 fragment, boolean val, String tagStack, int containerId) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, TAG);
        // The replace is committed without a back-stack entry, so Back cannot restore the fragment
        // it removed.
        transaction.commit();
    }

    public void addFragment(BaseFragment2 fragment, boolean val, String tagStack, int containerId) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // add keeps any fragment already in the container underneath the new one, and with val
        // true Back removes the added one again.
        transaction.add(containerId, fragment, TAG);
        if (val) {
            transaction.addToBackStack(tagStack);
        }
        transaction.commit();
    }

}
