/*
 * A list row that fits into checkable lists: setChecked stores the flag and, while the img child
 * is visible, switches its picture between the clicked and normal button images. The img child is
 * looked up only in onFinishInflate, so the row must be inflated from a layout that contains it.
 */
package com.ralvemex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CustomListItem extends RelativeLayout implements Checkable {

	
	private ImageView icon;
	public CustomListItem(Context context) {
		super(context);
		checked = false;
	}

	public CustomListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		checked = false;
	}

	private boolean checked;

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public void setChecked(boolean checked) {
		 this.checked = checked;
		 if (icon.getVisibility() == View.VISIBLE)
				icon.setImageResource(checked ? R.drawable.opros_btn_click
						: R.drawable.opros_btn);
	}

	@Override
	public void toggle() {
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		icon = (ImageView) findViewById(R.id.img);
	}

}
