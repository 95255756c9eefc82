/*
 * Back action for a given activity that pops its entire fragment back stack in one call, not just
 * the top entry.
 */
package com.ralvemex;

import android.support.v4.app.FragmentManager;

public class BaseBackPressedListener implements OnBackPressedListener {
	private final BaseActivity activity;

	public BaseBackPressedListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void doBack() {
		activity.getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
