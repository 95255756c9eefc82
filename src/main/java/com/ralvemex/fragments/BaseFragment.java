/*
 * Base class for fragments that share the main toolbar. configureHeaderBar makes the toolbar the
 * action bar, shows the saved score as a whole number and hides the info icon and text. setScore
 * updates that score later and needs configureHeaderBar to have run first, since that method fills
 * the score field. startFragment swaps another fragment into a container.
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

public class BaseFragment extends Fragment implements iHeaderBar {

    public static String TAG = BaseFragment.class.getSimpleName();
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
        // The stored score is read as text with a default of "0" and cut to an integer, so "12.7"
        // shows as "12"; a non-numeric value makes parseFloat throw NumberFormatException.
        String savedScore = SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), "score","0");
        float fScore = Float.parseFloat(savedScore);
        int iScore = (int)fScore;
        score.setText(String.valueOf(iScore));

        infoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        toolbar.setNavigationIcon(R.drawable.info2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        infoMenu.setVisibility(View.GONE);
        TextView infoText = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoText.setVisibility(View.GONE);

    }

    public void setScore(String text){
        // Same truncation as in configureHeaderBar; for example "3.9" shows as "3".
        float fScore = Float.parseFloat(text);
        int iScore = (int)fScore;
        score.setText(String.valueOf(iScore));
    }


    public void startFragment(BaseFragment fragment, boolean val, String tagStack, int containerId) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // TAG here resolves to BaseFragment.TAG, because static fields are not overridden, so
        // every fragment started this way gets that tag.
        transaction.replace(containerId, fragment, TAG);
        // With val true the replace goes on the back stack under tagStack, so Back undoes it.
        if (val) {
            transaction.addToBackStack(tagStack);
        }
        transaction.commit();
    }


}
