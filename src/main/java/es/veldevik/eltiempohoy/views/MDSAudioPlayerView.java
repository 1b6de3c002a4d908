/*
 * Owns at most one MediaPlayer at a time. setUrl releases any previous player, makes a new one and
 * prepares it asynchronously, so playback starts in the prepared callback. setContentId fetches
 * the content detail on a background thread, then passes its audio URL to setUrl on the screen's
 * UI thread. The button toggles pause and play on the current player, the status text follows each
 * state, and the player is released when the view detaches.
 */
package es.veldevik.eltiempohoy.views;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.bcubeappcore.bkmlog.BKMLog;
import com.meltenex.bcubeappcore.uimanagers.BKMScreen;

import java.util.HashMap;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;

/**
 * Plays a content's audio: from its URL, or from the content (whose detail gives the URL). It
 * shows once used, with a play/pause button and what it is doing.
 */
public class MDSAudioPlayerView extends LinearLayout {

	private final Button mPlayPause;
	private final TextView mStatus;
	private MediaPlayer mPlayer;

	public MDSAudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.elt_background_app));
		mStatus = new TextView(context);
		mStatus.setTextColor(Color.WHITE);
		// The 24 here is in pixels, not dp.
		mStatus.setPadding(24, 0, 0, 0);
		mPlayPause = new Button(context);
		mPlayPause.setText("Pausa");
		mPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Until setUrl has run there is no player, so the button does nothing.
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					mStatus.setText("En pausa");
					mPlayPause.setText("Play");
				} else {
					mPlayer.start();
					mStatus.setText("Reproduciendo");
					mPlayPause.setText("Pausa");
				}
			}
		});
		addView(mPlayPause);
		addView(mStatus);
	}

	public void setUrl(String audioUrl, BKMScreen screen) {
		// Releasing first keeps only one native player alive when a new URL replaces the old one.
		release();
		setVisibility(VISIBLE);
		mStatus.setText("Cargando audio");
		mPlayer = new MediaPlayer();
		mPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				// Playback starts only here, after prepareAsync has finished preparing without
				// blocking the UI thread.
				player.start();
				mStatus.setText("Reproduciendo");
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				mStatus.setText("Terminado");
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer player, int what, int extra) {
				mStatus.setText("No se puede reproducir el audio");
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener and overwrite the message.
				return true;
			}
		});
		// setDataSource can throw for a bad URL; the failure is logged, the status shows it, and
		// the player stays unprepared.
		try {
			mPlayer.setDataSource(audioUrl);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			BKMLog.logE("Audio " + audioUrl + ": " + e);
			mStatus.setText("No se puede reproducir el audio");
		}
	}

	/** Plays the audio of the content, whose URL its detail gives. */
	public void setContentId(final String contentId, final BKMScreen screen) {
		setVisibility(VISIBLE);
		mStatus.setText("Cargando audio");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put(Constants.MDS_PARAMS_SERVICES_CONTENT_ID, contentId);
				final MDSContent content = (MDSContent) ApplicationManager.getInstance().getDataManager().get(Constants.MDS_SERVICE_CONTENT_DETAIL, params);
				// The view is updated through the screen's UI thread because the fetch ran on a
				// worker thread.
				screen.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A missing detail or audio URL creates no player and only shows the
						// message.
						if (content != null && content.mContentAudioUrl != null) {
							setUrl(content.mContentAudioUrl, screen);
						} else {
							mStatus.setText("Este contenido no tiene audio");
						}
					}
				});
			}
		}).start();
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Frees the native player when the view leaves the window; a later setUrl creates a new
		// one.
		release();
		super.onDetachedFromWindow();
	}
}
