/*
 * A ListView that calls OnRefreshListener.onRefresh when a touch goes down and then lifts more
 * than 100 pixels lower while the first row is visible. The refreshing flag blocks any further
 * refresh until the owner calls onRefreshComplete. A footer row showing the loading string stays
 * in the list until removeUpdateFooter is called.
 */
package com.prisalor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalor.layout.R;

/**
 * A list that refreshes when pulled down at its top, with a "loading more" footer.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Compared with raw event Y values, with no density scaling: going down at y 10 and lifting at
	 * y 400 is 390, which is enough.
	 */
	private static final float PULL_DISTANCE = 100;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private final TextView updateFooter;
	private boolean refreshing;
	private float pullStartY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateFooter = new TextView(context);
		updateFooter.setText(R.string.loading);
		// The false argument makes the footer row not selectable.
		addFooterView(updateFooter, updateFooter.getText(), false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void removeUpdateFooter() {
		removeFooterView(updateFooter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pullStartY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing && onRefreshListener != null
				&& getFirstVisiblePosition() == 0 && event.getY() - pullStartY > PULL_DISTANCE) {
			// The flag is set before the listener runs, so another release cannot start a second
			// refresh until onRefreshComplete.
			refreshing = true;
			onRefreshListener.onRefresh();
		}
		// Every event still reaches ListView, so scrolling and clicks keep working; the pull check
		// only watches the events.
		return super.onTouchEvent(event);
	}
}
