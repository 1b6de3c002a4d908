/*
 * An EditText that sees key events before the input method handles them, and calls its listener
 * when the back key is released.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The search box: it tells its listener when the keyboard's back key hides the keyboard.
 */
public class ELTSearchBoxView extends EditText {

	public interface onKeyBoardHideButtonPressedListener {
		void onKeyBoardHideButtonPressed();
	}

	private onKeyBoardHideButtonPressedListener mListener;

	public ELTSearchBoxView(Context context) { super(context); }
	public ELTSearchBoxView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setonKeyBoardHideButtonPressedListener(onKeyBoardHideButtonPressedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only ACTION_UP is checked, so one back press calls the listener once rather than for
		// both down and up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
			mListener.onKeyBoardHideButtonPressed();
		}
		// The event is passed on instead of consumed, so the keyboard still hides as usual.
		return super.onKeyPreIme(keyCode, event);
	}
}
