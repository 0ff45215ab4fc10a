/*
 * Measures a swipe-menu list with a near-unlimited height limit, so it reports the height of all
 * its rows.
 */
package com.mirezo.freemeso.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class MySwipeMenuListView extends SwipeMenuListView {

	public MySwipeMenuListView(Context context) {
		super(context);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size inside the bits a MeasureSpec holds for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
