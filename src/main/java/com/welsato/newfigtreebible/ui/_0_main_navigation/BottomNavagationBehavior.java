/*
 * Makes a view inside a CoordinatorLayout follow vertical nested scrolling, sliding down out of
 * sight and back up as the content scrolls. onStartNestedScroll decides whether to follow a
 * scroll. onNestedPreScroll then shifts the view by each dy before the scrolling child handles it,
 * and the code here writes nothing into consumed.
 */
package com.welsato.newfigtreebible.ui._0_main_navigation;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public final class BottomNavagationBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
	/**
	 * This two-argument constructor lets the behavior be declared from layout XML; each Intrinsics
	 * check throws on a null argument before anything else runs.
	 */
	public BottomNavagationBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(attrs, "attrs");
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child,
	                              View target, int dx, int dy, int[] consumed, int type) {
		Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
		Intrinsics.checkParameterIsNotNull(child, "child");
		Intrinsics.checkParameterIsNotNull(target, "target");
		Intrinsics.checkParameterIsNotNull(consumed, "consumed");
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
		// Slide the bar with the scroll, clamped between fully shown and fully hidden.
		child.setTranslationY(Math.max(0f, Math.min(child.getHeight(), child.getTranslationY() + dy)));
	}

	@Override
	public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
	                                   V child,
	                                   View directTargetChild,
	                                   View target, int axes, int type) {
		Intrinsics.checkParameterIsNotNull(coordinatorLayout, "coordinatorLayout");
		Intrinsics.checkParameterIsNotNull(child, "child");
		Intrinsics.checkParameterIsNotNull(directTargetChild, "directTargetChild");
		Intrinsics.checkParameterIsNotNull(target, "target");
		// Only an exact vertical-axis value is accepted, so a scroll that reports both axes at
		// once is not followed.
		return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
	}
}
