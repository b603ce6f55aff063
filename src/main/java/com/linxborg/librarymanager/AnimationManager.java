/*
 * Plays a 300 ms horizontal slide on a view, measured in widths of its parent; one of two int
 * constants picks the direction.
 */
package com.linxborg.librarymanager;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationManager {

	public static final int push_right_from_out_of_screen_anim = 0;
	public static final int push_left_from_center_of_screen_anim = 1;

	public AnimationManager(Context context) {
	}

	// Slides the view in from beyond the right edge to its place, or from its place out to the left.
	public void animate(View view, int animation) {
		// Any value other than push_right_from_out_of_screen_anim gives the left push: fromX 0
		// runs to -1, one parent width left, while push-right runs from 1 to 0.
		float fromX = animation == push_right_from_out_of_screen_anim ? 1f : 0f;
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, fromX - 1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		slide.setDuration(300);
		view.startAnimation(slide);
	}
}
