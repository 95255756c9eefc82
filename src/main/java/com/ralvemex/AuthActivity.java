/*
 * Runs the app's start screen: when a network is available it sets up the shared image loader,
 * stores the screen size and shows a splash dialog with a progress bar. With a client id it opens
 * a session with the server, gathers the image URLs in the response, preloads them while the bar
 * fills, then opens the main screen. Without a client id it shows the login fragment and removes
 * the splash after a short delay. Cancelling the splash sets a flag that keeps the main screen
 * from opening and blocks further network downloads.
 */
package com.ralvemex;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvemex.api.Api;
import com.ralvemex.fragments.AuthFragment;
import com.ralvemex.pojo.Active;
import com.ralvemex.pojo.Good;
import com.ralvemex.pojo.Interview;
import com.ralvemex.pojo.InterviewQuestion;
import com.ralvemex.pojo.OpenSessionResponse;
import com.ralvemex.release2.ui.MainActivity;
import com.ralvemex.release2.ui.interfaces.TokenListener;
import com.ralvemex.utils.SettingsHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AuthActivity extends BaseActivity {

	/**
	 * Splash dialog; set back to null once removeSplashScreen has dismissed it, so a second
	 * removal does nothing.
	 */
	protected Dialog mSplashDialog;

	ProgressBar mImageProgressLoad;
	Timer mTimerProgress;
	/**
	 * Base progress value: the timer raises it, then loadImages freezes it as the start from which
	 * check fills the rest of the bar up to 100.
	 */
	int exProgress;
	DisplayImageOptions options;
	private List<String> listImages;
	/**
	 * Set when the user cancels the splash; finishLoad then does nothing, so loads that finish
	 * afterwards don't open the main screen.
	 */
	private boolean inter = false;
	int count = 4;
	/**
	 * Walks the running tasks and returns true when a task's base activity has the given class's
	 * canonical name, compared without regard to case.
	 */
	protected Boolean isActivityRunning(Class activityClass) {
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getCanonicalName().equalsIgnoreCase(task.baseActivity.getClassName()))
                return true;
        }

        return false;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An offline start shows only the error dialog; image loader setup, screen size and splash
        // are all skipped.
        if(!isOnline()) {
        	showOfflineDlg();
        }
        else {
        	inter = false;
        	
        	// Disk files are named by an MD5 hash of the URL, LIFO order fetches the most recently
        	// queued image first, and memory keeps only one size of each image.
        	ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
					getApplicationContext());
			config.denyCacheImageMultipleSizesInMemory();
			config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			config.diskCacheSize(100 * 1024 * 1024); // 100 MiB
			config.tasksProcessingOrder(QueueProcessingType.LIFO)
					.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
					.memoryCacheSize(5 * 1024 * 1024)
					.memoryCacheSizePercentage(13);

		    // Initialize ImageLoader with configuration. A cancelled splash of an earlier start
		    // has denied network downloads; this start allows them again.
		    ImageLoader.getInstance().init(config.build());
		    ImageLoader.getInstance().denyNetworkDownloads(false);
        	
	        // The screen size is written both to stored settings under screen_width and
	        // screen_height and to the application controller's configuration.
	        Display display = getWindowManager().getDefaultDisplay();
	        Point size = new Point();
	        display.getSize(size);
	        int width = size.x;
	        int height = size.y;
	        SettingsHelper.setInt(getApplicationContext(), "screen_width", width);
	        SettingsHelper.setInt(getApplicationContext(), "screen_height", height);
	        ApplicationController.getInstance().getmConfiguration().setmScreenHeight(height);
	        ApplicationController.getInstance().getmConfiguration().setmScreenWidth(width);

	        showSplash();
        }

    }
    
    /**
     * Puts a new AuthFragment into auth_container, replacing whatever was there; the transaction
     * is not added to the back stack.
     */
    private void createFragment() {
		Fragment fragment = AuthFragment.newInstance();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.auth_container, fragment, AuthFragment.TAG);
		transaction.commit();
	}



	@Override
	protected void onPause() {
		super.onPause();
		// Passing 0 for both animations turns off the transition when this screen leaves the
		// foreground.
		overridePendingTransition(0, 0);
	}

	private void showSplash() {
        // The dialog is cancelable, so the back key triggers the cancel listener below.
        mSplashDialog = new Dialog(this, R.style.SplashScreen);
        mSplashDialog.setContentView(R.layout.splash_dlg);
        mImageProgressLoad = (ProgressBar) mSplashDialog.findViewById(R.id.pbImageLoad);
        mImageProgressLoad.getProgressDrawable().setColorFilter(Color.parseColor("#ffe50083"), PorterDuff.Mode.SRC_IN);
        mSplashDialog.setCancelable(true);
        mSplashDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Requests one back-stack pop per entry, closes the activity, marks the start as
				// cancelled and stops the image loader from using the network, so a load that
				// still completes reaches a finishLoad that does nothing.
				FragmentManager fm =getSupportFragmentManager();
				for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
					fm.popBackStack();
				}
				finish();
				inter = true;
				ImageLoader.getInstance().denyNetworkDownloads(true);
			}
		});
        try {
			
	        mSplashDialog.show();	    
	        // With a known client id the app goes straight to the session request and the splash
	        // stays up until finishLoad. Otherwise the login fragment is shown behind the splash,
	        // and SplashTask removes the splash after 1.5 seconds.
	        if(Api.getClientId() != null)
	        	openSession();
	        else {
	        	setContentView(R.layout.auth_activity_layout);
	    		createFragment();
				new SplashTask().execute();
	        }
		} catch (Exception e) {
			
		}
        
    }

    protected void removeSplashScreen() {
    	
        if (mSplashDialog != null) {
            mSplashDialog.dismiss();
            mSplashDialog = null;
        }
    }
	
    ProgressDialog mProgress;
    
    public void showProgressBar() {
		// Shows a modal, indeterminate dialog with a fixed login message and no title; the
		// reference is kept so hideProgressBar can dismiss it.
		mProgress = ProgressDialog.show(this, null, "Вход..", true);
	}

	public void hideProgressBar() {
    	// Any exception from dismissing, including a null mProgress when showProgressBar was never
    	// called, is only printed.
    	try {
    		mProgress.dismiss();
    	}catch (Exception e) {
    		e.printStackTrace();
		}; 
	}
    
    public void openSession() {
    	// The timer ticks every 200 ms starting now, so the bar creeps toward 50 while the server
    	// answers; both the success path and the error path cancel it.
    	mImageProgressLoad.setVisibility(View.VISIBLE);
    	mTimerProgress  = new Timer();
    	TimerTask updateBall = new UpdateProgressTask();
    	mTimerProgress.scheduleAtFixedRate(updateBall, 0, 200);
    	HashMap<String, String> params = new HashMap<String, String>();
    	Log.d("test", "test");
    	if(Api.getClientId() != null) {
    		params.put("openSession[clientId]", Api.getClientId());
    		Api.openSession(this, params, createOpenSessionListener(), new Response.ErrorListener() {

    			@Override
    			public void onErrorResponse(VolleyError error) {
    				// A failed request stops the bar and shows the out-of-service message as a
    				// fatal dialog.
    				mTimerProgress.cancel();
    				showFatalDialog(getString(R.string.out_of_service));

    			}
    		});
    	}
    }
    private Response.Listener<OpenSessionResponse> createOpenSessionListener() {
    	return new Response.Listener<OpenSessionResponse>() {

    		@Override
    		public void onResponse(OpenSessionResponse response) {
    			// Stops the timer before the bar's current value becomes the base for image
    			// progress.
    			mTimerProgress.cancel();
    			if(response != null) {
    				listImages = new ArrayList<String>();
    				// The session is stored in the application controller before image preloading
    				// begins.
    				ApplicationController.getInstance().setOpenSession(response);
    				
					// Image URLs come from four lists, any of which may be null: goods that have
					// an image, actives and interviews whose photo2 is set (their photo is added
					// along with it), and questions whose photo2 is set.
					if(response.getGoodList() != null)
						for(int i = 0; i < response.getGoodList().size(); i++) {
    					Good good = response.getGoodList().get(i);
    					if(good.getImage() != null)
    						listImages.add(good.getImage());
    				}
					if(response.getListActive() != null) {
						for(int i = 0; i < response.getListActive().size(); i++) {
	    					Active active = response.getListActive().get(i);
	    					if(active.getPhoto2() != null) {
	    						listImages.add(active.getPhoto2());
	    						listImages.add(active.getPhoto());
	    					}
	    						
	    				}
					}
					if(response.getListInterview() != null) {
						for(int i = 0; i < response.getListInterview().size(); i++) {
    					Interview interview = response.getListInterview().get(i);
    					if(interview.getPhoto2() != null) {
    						listImages.add(interview.getPhoto2());
    						listImages.add(interview.getPhoto());
    					}
    						
    				}
					}
					if(response.getListQuestion() != null) {
						for(int i = 0; i < response.getListQuestion().size(); i++) {
    					InterviewQuestion question = response.getListQuestion().get(i);
    					if(question.getPhoto2() != null)
    						listImages.add(question.getPhoto2());
    				}
					}
					
					
					
					// Drop duplicate image URLs
					HashSet hs = new HashSet();
					// Passing the list through the set removes repeats but loses the original
					// order; for example, [a, b, a] becomes a and b in whatever order the set
					// yields them.
					hs.addAll(listImages);
					listImages.clear();
					listImages.addAll(hs);
					
					loadImages(listImages);
					Log.d("test", "test");
    			}
    			else {
    				// A null response asks for a new token and, once it arrives, starts a fresh
    				// AuthActivity and closes this one, so the whole start runs again.
    				Api.getToken(null, new TokenListener() {
						
						@Override
						public void onGetToken() {
							Intent intent = new Intent(AuthActivity.this, AuthActivity.class);
					    	startActivity(intent);
					    	finish();
						}
					});
    			}
    			
    			

    		}
    	};
    }
   
    /**
     * Every URL calls check once, whether it loads, fails or is cancelled, so the count always
     * reaches the list size; with no URL at all the main screen opens at once.
     */
    private void loadImages(List<String> listImages) {
    	// The bar's value at this moment is the fixed base for every later check call.
    	exProgress = mImageProgressLoad.getProgress();
    	if (listImages.isEmpty())
    		finishLoad();
    	// Loaded images are cached both in memory and on disk.
    	options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
    	for(int i = 0; i < listImages.size(); i++)
    	ImageLoader.getInstance().loadImage(listImages.get(i), options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				check(listImages.size());
			
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				check(listImages.size());
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				check(listImages.size());
			}
		});
	}

    /**
     * Number of finished loads so far; check compares it with the list size.
     */
    int loaded = 0;

	/**
	 * Counts finished loads and fills the part of the bar that is left. Example: base 40, 3 of 6
	 * loaded gives 40 + 0.5 * 60 = 70. An empty list never calls this.
	 */
	private synchronized void check(int size) {
		// This runs under the activity's lock, so concurrent callbacks can't lose an increment or
		// interleave bar updates.
		loaded++;
		int percent = exProgress + (int)(((float)loaded / (float)size)*(100 - exProgress));
		mImageProgressLoad.setProgress(percent);
		if(loaded >= size)
			finishLoad();
	}
	/**
	 * Moves the bar up one step per tick, and stops once it has reached 50.
	 */
	class UpdateProgressTask extends TimerTask {

		@Override
		public void run() {
			// The test uses the value from the previous tick, and cancel only stops later ticks,
			// so the tick that sees 50 still raises the bar once more: it reads 50 and sets 51.
			if(exProgress >= 50)
				mTimerProgress.cancel();
			exProgress = mImageProgressLoad.getProgress();
			exProgress++;
			mImageProgressLoad.setProgress(exProgress);
		}
	}
	 /**
	  * Keeps the splash visible for 1.5 seconds when there is no session to open: the wait runs in
	  * the background and the dismissal runs back on the main thread.
	  */
	 private class SplashTask extends AsyncTask<Void, Void, Void> {

	        @Override
	        protected Void doInBackground(Void... params) {
	            try {
	                Thread.sleep(1500);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void aVoid) {
	            super.onPostExecute(aVoid);
	            removeSplashScreen();
	        }
	    }
    
    
    private  void finishLoad() {
    	   // Runs only when the splash was not cancelled. The main screen is told to skip its own
    	   // splash, and fillIn copies the launch intent's action onto the new intent.
    	   if(!inter) {
    		   Intent authIntent = new Intent(AuthActivity.this, MainActivity.class);
    		   authIntent.putExtra("no_splash",true);
    		   authIntent.fillIn(getIntent(), Intent.FILL_IN_ACTION);
    		   // The splash is dismissed before the activity finishes; any error is printed and
    		   // the hand-off continues.
    		   try {
				   mSplashDialog.dismiss();
    		   } catch (Exception e) {
    			   e.printStackTrace();
			}
    		   finish();
    		   startActivity(authIntent);
    		   // Replaces the default transition with a fade between this screen and the main one.
    		   overridePendingTransition(R.animator.fade_in, R.animator.fade_out);   
    	   }
	}

	/**
	 * Returns true only when a network is active and either connected or still connecting; no
	 * active network counts as offline.
	 */
	public boolean isOnline() {

    	    ConnectivityManager cm =
    	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
    	        return true;
    	    }
    	    return false;
    	}
    
    private void showOfflineDlg() {
    	// The dialog can't be cancelled, so its single button, which finishes the activity, is the
    	// only way out.
    	new AlertDialog.Builder(AuthActivity.this)
		.setTitle("Ошибка")
		.setMessage("Отсутствует подключение к интернету")
		.setPositiveButton("Ок", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setCancelable(false)
		.show();
    }
    
    /**
     * Shows a message in the score_dialog layout; its OK button only dismisses the dialog.
     */
    public void showPinkDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.score_dialog, null);
        builder.setView(view);
        final AlertDialog alert = builder.create();
        alert.show();

        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(message);
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }
	
}
