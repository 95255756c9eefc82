/*
 * Detail screen for one Active or Interview passed in the intent. It sizes a large photo, fills
 * the button caption, image and description, and on a button press starts the next step for the
 * item's type. Results from the screens it starts are handed back to its own caller with this
 * screen's extras merged in, and then it finishes. When force_execute is true, the button action
 * runs straight from onCreate and the views are not filled.
 */
package com.ralvemex.release2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.ralvemex.R;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.TypeAction;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InvationActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.btnActive)
	Button inviteButton;
	@Bind(R.id.invite_picture_iv)
	StretchyImageView imageBig;
	@Bind(R.id.invite_desc_tv)
	TextView desc;

	/**
	 * Both are set from intent extras in initViews. When both are present, onClick acts only on
	 * the Active.
	 */
	private Active mActive;
	private Interview mInterview;

	@Override
	public int getContentView() {
		return R.layout.share_start_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initActionBar(true, false, false);

		inviteButton.setOnClickListener(this);
	}

	private void initViews(){
		//получаем высоту экрана
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		// A 1920-pixel-high screen gives 1920 / 3 * 1.7 = 1088 pixels for the photo.
		float ivHeight = ((float) outMetrics.heightPixels / 3) * 1.7f;
		imageBig.getLayoutParams().height = (int) ivHeight;
		imageBig.requestLayout();

		ViewTreeObserver vto = imageBig.getViewTreeObserver();
		// The image's measured height is only known at draw time. The listener removes itself
		// first, so it runs for a single pass.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				imageBig.getViewTreeObserver().removeOnPreDrawListener(this);
				// The button sits 90 dp above the photo's bottom edge. At density 3 that is 270
				// px, so a 1088 px photo gives a top margin of 818.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
				int marginTop = imageBig.getMeasuredHeight() - px;
				setMargins(inviteButton, 0, marginTop, 0, 0);

				// mActive has been read by the time this runs. INFO items hide the button and
				// every other type shows it, while interviews leave its visibility as it is.
				if (mActive != null) {
					if (mActive.getTypeAction() == TypeAction.INFO) inviteButton.setVisibility(View.INVISIBLE);
					else inviteButton.setVisibility(View.VISIBLE);
				}

				// Returning true lets this drawing pass go ahead.
				return true;
			}
		});

		// This defaults to false when the extra is absent.
		boolean force_exec = getIntent().getBooleanExtra("force_execute", false);

		if (getIntent() != null && getIntent().hasExtra("active")) {
			mActive = getIntent().getParcelableExtra("active");

			if (mActive != null) {
				if (force_exec) {
					// onClick never reads its view argument, so null is passed.
					onClick(null);
				} else {
					// button
					if (mActive.getTypeAction() == TypeAction.INFO) inviteButton.setVisibility(View.INVISIBLE);
					else
						if (mActive.getButtonCaption() != null)
							inviteButton.setText(mActive.getButtonCaption());

					// image
					if (mActive.getPhoto2() != null) {
						// The image loader shows it, from its cache when the list's load kept it.
						ImageLoader.getInstance().displayImage(mActive.getPhoto2(), imageBig);
					}

					// description
					if (mActive.getInfo() != null)
						desc.setText(mActive.getInfo());
				}
			}
		}

		// This is checked separately from the Active case, so an intent with both extras sets both
		// fields.
		if (getIntent() != null && getIntent().hasExtra("interview")) {
			mInterview = getIntent().getParcelableExtra("interview");

			if (mInterview != null) {
				if (force_exec) {
					onClick(null);
				} else {
					// button
					inviteButton.setText(mInterview.getButtonCaption());

					// image
					if (mInterview.getPhoto2() != null) {
						ImageLoader.getInstance().displayImage(mInterview.getPhoto2(), imageBig);
					}

					// description
					if (mInterview.getInfo() != null)
						desc.setText(mInterview.getInfo());
				}
			}
		}

	}

	/**
	 * Only layout params that support margins are changed; for any other kind the call does
	 * nothing.
	 */
	private static void setMargins (View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	@Override
	public void onClick(View view) {
		// The switch is the whole body of this if, and the else below belongs to it. INFO and
		// other types fall to default and do nothing.
		if (mActive != null)
		switch (mActive.getTypeAction()) {
			case QR_CODE: {
				// QR_CODE, SOC_NET and PROMO_CODE each show the offline dialog and stay on this
				// screen when there is no connection.
				if (!isOnline()) {showOfflineDlg(); return;}

				final Intent intent = new Intent(this, QRActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
				break;
			}
			case SOC_NET: {
				if (!isOnline()) {showOfflineDlg(); return;}

				setResult(RESULT_OK, getIntent());
				finish();
				overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
				break;
			}
			case PROMO_CODE: {
				if (!isOnline()) {showOfflineDlg(); return;}

				final Intent intent = new Intent(this, PromoActivity.class);
				// fillIn copies the incoming extras, including the item, into the new intent.
				intent.fillIn(getIntent(), Intent.FILL_IN_ACTION);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
				break;
			}
			default:
				break;
		} else
		if (mInterview!= null) {
			final Intent intent = new Intent(this, QuizActivity.class);
			intent.fillIn(getIntent(), Intent.FILL_IN_ACTION);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.animator.push_right_in, R.animator.fade_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // A successful child result gets this screen's extras merged in before being passed up.
	    if (resultCode == RESULT_OK) {
	    	if (data != null) {
	    		data.fillIn(getIntent(), Intent.FILL_IN_ACTION);
	    	}
	    	setResult(RESULT_OK, data);
		}
		// The screen finishes on any result. With no result set, its caller sees a cancel.
		finish();
	 }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back uses the reverse of the opening transition.
		overridePendingTransition(R.animator.fade_in, R.animator.right_out);
	}
}
