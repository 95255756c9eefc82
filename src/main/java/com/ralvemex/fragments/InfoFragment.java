/*
 * Shows an info screen with the client id from Api and sets up the toolbar as a back-only bar.
 * onCreateView inflates the layout, fills the client id and binds views. onViewCreated then calls
 * configureHeaderBar, which needs getView() to be non-null, so it must come after onCreateView.
 * The toolbar becomes the activity's support action bar with an empty title and a back arrow, and
 * the score, bonus and info widgets are hidden.
 */
package com.ralvemex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.ApplicationController;
import com.ralvemex.BaseActivity;
import com.ralvemex.R;
import com.ralvemex.api.Api;
import com.ralvemex.utils.SettingsHelper;

public class InfoFragment extends BaseFragment {

    public final static String TAG = InfoFragment.class.getSimpleName();

    /**
     * Returns a new fragment on each call, so no screen's views outlive its activity.
     */
    public static InfoFragment newInstance(){

        return new InfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent and attachToRoot false; the fragment manager adds the returned
        // view to the container itself.
        View view = inflater.inflate(R.layout.info_fragment_layout, null, false);
        TextView clientId = (TextView) view.findViewById(R.id.clientId);
        clientId.setText(Api.getClientId());
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        configureHeaderBar();
    }

    @Override
    public void configureHeaderBar() {

        // getView() is only non-null once onCreateView has returned, which is why this is called
        // from onViewCreated.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setTitle("");

        // Sets the inherited score field; the saved string is parsed as a float and truncated, so
        // "12.7" shows as 12, while a non-numeric value prints a stack trace and leaves the text
        // as it was.
        score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        String savedScore = SettingsHelper.getString(ApplicationController.getInstance().getApplicationContext(), "score", "0");
        try{
            float fScore = Float.parseFloat(savedScore);
            int iScore = (int)fScore;
            score.setText(String.valueOf(iScore));
        }catch (Exception ex){
            ex.printStackTrace();
        }


        // The back arrow defers to the activity's onBackPressed.
        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoFragment.this.getActivity().onBackPressed();
            }
        });

        // This local shadows the field, but it finds the same view, so the score set above ends up
        // hidden together with the bonus and info widgets.
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);

        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);

        TextView infoTv =  (TextView)toolbar.findViewById(R.id.toolbar_info_tv);
        infoTv.setVisibility(View.GONE);

    }
}
