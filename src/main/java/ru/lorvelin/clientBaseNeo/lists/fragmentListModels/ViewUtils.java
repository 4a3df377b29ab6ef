/*
 * Defers view work until the view has real layout, or runs it at once when that is already true.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import android.view.View;

public class ViewUtils {

	/**
	 * Runs the action immediately if the view is already laid out and no layout is requested,
	 * otherwise runs it once after the next layout pass.
	 *
	 * @param view   view
	 * @param action action runnable
	 */
	public static void doOnLayout(View view, final Runnable action) {

		if (view == null) {
			return;
		}

		if (view.isLaidOut() && !view.isLayoutRequested()) {
			action.run();
		} else {

			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// Removed before running so the action fires once, not on every later layout.
					v.removeOnLayoutChangeListener(this);
					action.run();
				}
			});
		}
	}


}
