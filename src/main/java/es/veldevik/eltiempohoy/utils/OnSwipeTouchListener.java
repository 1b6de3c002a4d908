/*
 * Turns upward flings into onSwipeTop calls. The GestureDetector built in the constructor sends
 * flings to GestureListener, which accepts mostly vertical upward moves past distance and speed
 * thresholds and skips one that starts exactly where the previous upward fling started. Because
 * onTouch is not defined here, subclasses must pass events to gestureDetector.
 */
package es.veldevik.eltiempohoy.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class OnSwipeTouchListener implements View.OnTouchListener {

	/**
	 * Start point of the last upward fling; both at zero means none yet, which lets the first one
	 * fire.
	 */
	private float lastYPosition = 0;
	private float lastXPosition = 0;

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;
			try {
				if ((e2 != null) && (e1 != null)) {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					if (Math.abs(diffX) < Math.abs(diffY)) {
						// Screen Y grows downward, so a move from y=500 to y=350 gives diffY=-150:
						// past the threshold, and upward if it is faster than 100 pixels per
						// second.
						if (Math.abs(diffY) > SWIPE_THRESHOLD
								&& Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffY < 0) {
								if (lastYPosition != 0 && lastXPosition != 0) {
									if (lastYPosition != e1.getY()
											|| lastXPosition != e1.getX()) {
										onSwipeTop();
									}
								}
								if (lastYPosition == 0 && lastXPosition == 0) {
									onSwipeTop();
								}

								lastXPosition = e1.getX();
								lastYPosition = e1.getY();
							}
						}
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			return result;
		}
	}

	protected final GestureDetector gestureDetector;

	public OnSwipeTouchListener(Context ctx) {
		gestureDetector = new GestureDetector(ctx, new GestureListener());
	}

	public void onSwipeTop() {
	}
}
