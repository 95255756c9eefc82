/*
 * Shows a TwoWayView filled by LikeAdapter with five placeholder entries. newInstance hands out
 * one shared instance kept in a static field. onCreateView inflates the layout and binds list.
 * onViewCreated then sets up the header bar through the inherited configureHeaderBar and attaches
 * the adapter, so list is bound before it is used.
 */
package com.ralvemex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvemex.R;
import com.ralvemex.adapters.LikeAdapter;

import java.util.ArrayList;

import org.lucasr.twowayview.TwoWayView;

public class LikeFragment extends BaseFragment {

    public final static String TAG = LikeFragment.class.getSimpleName();

    /**
     * Static, so every newInstance call after the first returns this same object.
     */
    private static LikeFragment likeFragment;

    @Bind(R.id.like_list_twoview)
    TwoWayView list;


    private View header;

    public static LikeFragment newInstance() {

        if (likeFragment == null) {
            likeFragment = new LikeFragment();
        }

        return likeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.like_fragment_layout, null, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureHeaderBar();
        initViews();
        // Five identical "s" entries, so the adapter has five rows.
        ArrayList<String> capList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            capList.add("s");
        }

        LikeAdapter likeAdapter = new LikeAdapter(getActivity(), R.layout.like_item_layout, capList);
        list.setAdapter(likeAdapter);
    }

    private void initViews() {

    }

}
