package com.ralvemex.fragments;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.ralvemex.BaseActivity;
import com.ralvemex.MainActivity;
import com.ralvemex.R;

import java.util.HashMap;

/**
 * Camera screen that scans one QR code and sends it as the value of an activity run.
 */
public class QrFragment extends BaseFragment implements QRCodeReaderView.OnQRCodeReadListener {

    public final static String TAG = QrFragment.class.getSimpleName();

    private QRCodeReaderView mydecoderview;

    /**
     * Set after the first successful scan so later frames send nothing; each opening of the screen
     * is a new fragment, so the next opening scans again.
     */
    private boolean codeRead;
    private String active;
    private String session;

    public static QrFragment newInstance() {

        return new QrFragment();
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        // The reader reports every frame that holds a code; only the first one is used.
        if (!codeRead) {
            codeRead = true;
            HashMap<String, String> params = new HashMap<>();
            // Form-style keys; active and session stay null when the arguments lack them.
            params.put("activityExec[activityId]", active);
            params.put("activityExec[sessionId]", session);
            params.put("activityExec[value]", text);
            ((MainActivity) getActivity()).commonActiveExec(params);
            // Removes this screen right after the result is handed to the activity.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle args = getArguments();
        // Both keys are needed; if either is missing, neither value is read.
        if (args.containsKey("active") && args.containsKey("session")) {
            active = args.getString("active");
            session = args.getString("session");
        }

        View view = inflater.inflate(R.layout.activity_decoder, null, false);
        ButterKnife.bind(this, view);

        mydecoderview = (QRCodeReaderView) view.findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureHeaderBar();
        initViews();
    }

    private void initViews() {

    }

    @Override
    public void configureHeaderBar() {

        Toolbar toolbar = (Toolbar) getView().findViewById(R.id.toolbar_main_layout);
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);

        ImageView infoMenu = (ImageView) toolbar.findViewById(R.id.toolbar_info_iv);
        infoMenu.setVisibility(View.GONE);

        TextView infoTv =  (TextView)toolbar.findViewById(R.id.toolbar_info_tv);
        infoTv.setVisibility(View.GONE);

        TextView score = (TextView) toolbar.findViewById(R.id.toolbar_num_scores_tv);
        score.setVisibility(View.GONE);
        TextView tvYouBonus = (TextView) toolbar.findViewById(R.id.tvYouBonus);
        tvYouBonus.setVisibility(View.GONE);

        toolbar.setNavigationIcon(R.drawable.back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QrFragment.this.getActivity().onBackPressed();
            }
        });
    }

    //start the preview when the fragment is resumed
    @Override
    public void onResume() {
        super.onResume();
        // Needs mydecoderview from onCreateView, which runs before onResume.
        mydecoderview.getCameraManager().startPreview();
    }

    //stop the preview when the fragment is paused
    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera preview while the screen is not in the foreground.
        mydecoderview.getCameraManager().stopPreview();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // The count is read again on each pass while popBackStack only queues the pop, so one pop
        // is queued for each entry there was. Only a screen that is being removed pops: when the
        // activity goes, e.g. on rotation, its state is saved and a pop would throw.
        for(int i = 0; isRemoving() && i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }
}
