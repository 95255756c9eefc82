/*
 * Binds the two views that MainActivity marks with @Bind, the expandable list and the
 * swipe-refresh container, into its fields by resource id. The unbind method clears the same
 * fields again. ButterKnife's finder fails at once if a required view is missing or has the wrong
 * type.
 */
package com.ralvemex.release2.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.ralvemex.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listActives, "field 'mExpandableListView'");
        target.mExpandableListView = (ExpandableListView) finder.castView(view, R.id.listActives, "field 'mExpandableListView'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Nulls both fields so that the views are no longer held. Code that runs after unbind must not
     * touch them; hideRefresh checks the refresh field for null for this reason.
     */
    @Override
    public void unbind(T target) {
        target.mExpandableListView = null;
        target.mSwipeRefreshLayout = null;
    }
}
