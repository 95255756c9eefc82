/*
 * Handles taps on child rows of an expandable list whose adapter is a StartListAdapter, and opens
 * a screen for the tapped Active or Interview item. Each open builds an Intent that carries the
 * item and a force_execute flag, which is true when the item's button caption is "auto". It then
 * asks the shared ImageLoader to load the item's photo2 URL. The activity is started for a result
 * only from that load's completed, failed or cancelled callback, so the screen opens even without
 * the photo.
 */
package com.ralvemex.release2.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralvemex.R;
import com.ralvemex.adapters.StartListAdapter;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.Interview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ChildClickListener implements ExpandableListView.OnChildClickListener{
	
	/**
	 * Used to build intents, and cast to MainActivity in the load callbacks, so it must be a
	 * MainActivity.
	 */
	private Context mContext;
	

	public ChildClickListener(Context context){
		mContext = context;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		// The cast assumes the list was given a StartListAdapter; any other adapter type throws
		// here.
		StartListAdapter adapter = (StartListAdapter) parent.getExpandableListAdapter();
		Object child = adapter.getChild(groupPosition, childPosition);
    	// A child of any other type opens nothing, but the click is still reported as handled.
    	if (child instanceof Active) {
			Active active = (Active) child;

			// InvationActivity reads this flag and, when it is true, runs its button action at
			// once instead of showing the item.
			boolean force_exec = "auto".equals(active.getButtonCaption());
			openActive(active, force_exec);
		} else
    	if (child instanceof Interview) {
			Interview interview = (Interview) child;

			boolean force_exec = "auto".equals(interview.getButtonCaption());
			openInterview(interview, force_exec);
		}
        // Returning true stops the list's default child-click handling.
        return true;
	}

	public void openInterview(Interview interview, final boolean force_exec){
		final Intent intent = new Intent(mContext, InvationActivity.class);
		intent.putExtra("interview", interview);
		intent.putExtra("force_execute", force_exec);

		ImageLoader.getInstance().loadImage(interview.getPhoto2(), new SimpleImageLoadingListener(){
			// ITEM_INTERVIEW is the request code under which MainActivity receives this screen's
			// result.
			private void process() {
				((MainActivity)mContext).startActivityForResult(intent, MainActivity.ITEM_INTERVIEW);
				((MainActivity)mContext).overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				process();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				process();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The next screen shows the photo through the image loader by its URL: a bitmap of
				// any size would not fit in the intent.
				process();
			}
		});
	}
	
	public void openActive(Active active, final boolean force_exec){
		final Intent intent;
		final int requestCode;
		// INFO goes to NewsActivity with code 0, SOC_NET to InvationActivity with code 1003, and
		// PROMO_CODE or any other type to InvationActivity with code 0. WEB_VIEW leaves before any
		// photo is loaded.
		switch (active.getTypeAction()) {
			case INFO: {
				intent = new Intent(mContext,NewsActivity.class);
				requestCode = 0;
				break;
			}
			case SOC_NET:
				// When the user presses the button for SOC_NET, InvationActivity finishes with
				// RESULT_OK and its own intent, so the host gets the Active back under 1003.
				requestCode = 1003;
				intent = new Intent(mContext, InvationActivity.class);
				break;
			case WEB_VIEW:
				// веб-страницы открываются через WebStarter
				WebStarter.openWeb(mContext, active);
				return; 
			case PROMO_CODE:
			default:
				requestCode = 0;
				intent = new Intent(mContext, InvationActivity.class);
				break;
		}
		// Both targets receive the same two keys, and InvationActivity reads both of them in
		// initViews.
		intent.putExtra("active", active);
		intent.putExtra("force_execute", force_exec);

		// As for interviews, the start waits until the photo load ends in any of its three
		// callbacks.
		ImageLoader.getInstance().loadImage(active.getPhoto2(), new SimpleImageLoadingListener(){
			private void process() {
				((MainActivity)mContext).startActivityForResult(intent, requestCode);
				((MainActivity)mContext).overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				process();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				process();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				process();
			}
		});
	}
}
