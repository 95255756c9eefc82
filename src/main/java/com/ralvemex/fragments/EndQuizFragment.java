/*
 * Shows the end-of-quiz screen inside MainActivity. On creation it installs a
 * BaseBackPressedListener on the activity, and any touch on the screen clears the whole fragment
 * back stack. Its toolbar hides the info icon and text, the score and the mbar icon, and shows a
 * back arrow that calls the activity's Back handling. newInstance reuses one shared instance.
 */
package com.ralvemex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralvemex.BaseActivity;
import com.ralvemex.BaseBackPressedListener;
import com.ralvemex.MainActivity;
import com.ralvemex.R;

public class EndQuizFragment extends BaseFragment{

    public static final String TAG = EndQuizFragment.class.getSimpleName();
    private static EndQuizFragment endQuizFragment;

    public static EndQuizFragment newInstance() {

      // Only the first call creates the fragment; later calls return the same object.
      if (endQuizFragment == null) {
            endQuizFragment = new EndQuizFragment();
        }
        return endQuizFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.end_quiz_fragment_layout, null, false);
        ButterKnife.bind(this, view);


        ((MainActivity) getActivity()).setOnBackPressedListener(new BaseBackPressedListener((MainActivity) getActivity()));

        // Popping with a null name and the inclusive flag removes every back-stack entry,
        // returning to the bottom of the stack; returning true consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                getActivity().getSupportFragmentManager().popBackStack(null,android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here because configureHeaderBar reads getView(), which is only available after
        // onCreateView returns.
        configureHeaderBar();
    }

    @Override
    public void configureHeaderBar() {
        // Overrides the base version: instead of showing the score, it hides it along with the
        // other toolbar extras.
        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);
        TextView infoText = (TextView) toolbar.findViewById(R.id.toolbar_info_tv);
        infoText.setVisibility(View.GONE);
        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        ImageView mbarIcon = (ImageView) toolbar.findViewById(R.id.toolbar_mbar_iv);
        mbarIcon.setVisibility(View.GONE);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  getActivity().onBackPressed();
            }
        });
    }

}
