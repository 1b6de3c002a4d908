package es.veldevik.eltiempohoy.layouts.videoplayer;

import android.app.Activity;

/**
 * Each close call finishes the activity only after its matching notify call. The flags start false
 * and are never reset.
 */
public class VideoStatusManager {

    private final Activity activity;
    private boolean isVideoCompleted;
    private boolean isAdCompleted;

    public VideoStatusManager(Activity activity) {
        this.activity = activity;
    }

    // Cierra la activity solo si el vídeo ya ha terminado
    public void closeIsVideoCompleted() {
        if (isVideoCompleted) {
            activity.finish();
        }
    }

    public void notifyVideoCompleted() {
        isVideoCompleted = true;
    }

    // Cierra la activity solo si el anuncio ya ha terminado
    public void closeIsAdCompleted() {
        if (isAdCompleted) {
            activity.finish();
        }
    }

    public void notifyAdCompleted() {
        isAdCompleted = true;
    }

}
