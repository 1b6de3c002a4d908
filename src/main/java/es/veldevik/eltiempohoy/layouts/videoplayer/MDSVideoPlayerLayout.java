/*
 * Plays one on-demand video inside a layout, with an optional ad. asyncLoad turns the layout
 * parameters into a content lookup and a tokenized stream URL and returns them as a VideoInfo.
 * drawLayout then sets the path on the player and either starts it directly or gives a generated
 * ad tag to the ad view, which is bound to the player. layoutInit creates the EventTracker that
 * asyncLoad writes metadata into, so layoutInit has to run first. mRecoveringFromBackground is set
 * in onPause and cleared in onResume, and while it is set layoutInit and drawLayout skip their
 * setup, so playback resumes instead of being rebuilt.
 */
package es.veldevik.eltiempohoy.layouts.videoplayer;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meltenex.bcubeappcore.managers.BKMApplicationManager;
import com.meltenex.bcubeappcore.managers.BKMDataManager;
import com.meltenex.widget.videoplayer.VideoAdView;
import com.meltenex.widget.videoplayer.VideoPlayerView;
import com.veldevik.ads.AdsManager;
import com.veldevik.ads.model.VideoAd;

import es.veldevik.eltiempohoy.R;
import es.veldevik.eltiempohoy.beans.ELTAppInfo;
import es.veldevik.eltiempohoy.beans.MDSContent;
import es.veldevik.eltiempohoy.beans.MenuItem;
import es.veldevik.eltiempohoy.beans.VideoInfo;
import es.veldevik.eltiempohoy.bootstrap.ApplicationManager;
import es.veldevik.eltiempohoy.bootstrap.Constants;
import es.veldevik.eltiempohoy.helpers.MDSMenuHelper;
import es.veldevik.eltiempohoy.layouts.ELTLayout;
import es.veldevik.eltiempohoy.layouts.videoplayer.tracker.EventTracker;
import es.veldevik.eltiempohoy.layouts.videoplayer.tracker.VideoAdTracker;
import es.veldevik.eltiempohoy.layouts.videoplayer.tracker.VideoTracker;
import es.veldevik.eltiempohoy.utils.BKMGsonUtils;
import es.veldevik.tracking.Tracker;
import es.veldevik.tracking.TrackerManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * MDSVideoPlayerLayout.java
 * Player Video
 */

public class MDSVideoPlayerLayout extends ELTLayout {

    private static final String TAG = MDSVideoPlayerLayout.class.getSimpleName();
    private VideoAdView adView;
    private VideoPlayerView videoView;

    private String contentId = null;
    private String videoUrl = null;
    /**
     * True from onPause until the next onResume. While it is set, layoutInit and drawLayout return
     * early, so the player and its listeners are not set up again.
     */
    private boolean mRecoveringFromBackground = false;

    private EventTracker eventTracker;

    @Override
    public void onResume() {
        // Playback is restarted here only after a pause: a displayed ad is resumed, and otherwise
        // the content player is started again.
        if(mRecoveringFromBackground) {

            if(adView != null && adView.isAdDisplayed()){
                adView.resume();
            }
            else {
                videoView.start();
            }
        }

        mRecoveringFromBackground = false;
        super.onResume();

    }

    @Override
    public void onPause() {

        // Whichever of the ad or the content is on screen is paused, and the flag tells onResume
        // to restart it.
        mRecoveringFromBackground = true;
        if(adView != null && adView.isAdDisplayed()){
            adView.pause();
        }
        else {
            videoView.pause();
        }
        super.onPause();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = getActivity();

        if(activity != null)
        {
            // The keep-screen-on flag is added here and cleared in onDestroyView, so it lasts only
            // while this view exists.
            Window window = activity.getWindow();

            if(window != null)
            {
                //Keep screen on
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        FragmentActivity activity = getActivity();

        if(activity != null)
        {
            Window window = activity.getWindow();

            if(window != null)
            {
                //Clear keep screen on flag
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void onDestroy() {
        // videoView is assigned in layoutInit, so this teardown assumes layoutInit has run. The
        // player is stopped and released before the parent teardown.
        videoView.stop();
        videoView.release();
        super.onDestroy();
    }

    @Override
    public List<String> getAvailableScreen() {
        return Collections.singletonList(Constants.MDS_SCREEN_VIDEOPLAYER);
    }

    @Override
    protected int getResourceId() {
        return R.layout.mds_videoplayer_layout;
    }

    @Override
    protected void layoutInit() {
        super.layoutInit();

        if(mRecoveringFromBackground) {
            return;
        }

        View view = getView();
        if (view == null) {
            return;
        }

        videoView = view.findViewById(R.id.mds_videoplayer_videoview);
        adView = view.findViewById(R.id.mds_videoplayer_ad_container);

        // Both listeners share one EventTracker and one VideoStatusManager, so video events and ad
        // events feed the same tracking data and completion state.
        VideoStatusManager videoStatusManager = new VideoStatusManager(getActivity());
        eventTracker = new EventTracker(videoView,  TrackerManager.sharedInstance());
        videoView.addVideoListener(new VideoTracker(eventTracker, videoStatusManager));
        adView.addAdListener(new VideoAdTracker(eventTracker, videoStatusManager));
    }

    @Override
    protected void applyStyles(View view) {
        super.applyStyles(view);
    }

    /**
     * Obtiene la información del vídeo a partir de los parámetros recibidos
     * y devuelve un VideoInfo con la url tokenizada y la duración.
     */
    @Override
    protected Object asyncLoad(String params) {
        super.asyncLoad(params);
        // After the first load, videoUrl is cached, so a later load returns that String.
        // drawLayout then skips its VideoInfo branch and reuses the cached URL.
        if(videoUrl != null){
            return videoUrl;
        }

        if(params == null){
            return null;
        }

        HashMap<String, String> videosParams = BKMGsonUtils.fromStringToHashMap(params);
        // Only parameters whose video type equals the content type, ignoring case, are loaded. A
        // null map or any other type returns null.
        if(videosParams == null || !isContent(videosParams)) {
            return null;
        }

        // Kept in a field because drawLayout later passes it to the ad tag as the video id.
        contentId = getContentId(videosParams);
        VideoInfo videoInfo = getUntokenizedVideoInfo(videosParams);

        String untokenizedUrl = videoInfo.getSrcUrl();
        int sec = videoInfo.getDurationInSecs();

        if(untokenizedUrl == null) {
            return null;
        }

        // The source URL goes through the tokenizing service. The result is rebuilt with the
        // duration so that drawLayout can choose the ad length bucket.
        String url = buildTokenizedUrl(untokenizedUrl);

        return new VideoInfo.Builder()
                .setSrcUrl(url)
                .setDurationInSecs(sec)
                .build();
    }

    private boolean isContent(@NonNull HashMap<String, String> videosParams) {
        return Constants.MDS_PARAMS_SERVICES_VIDEO_TYPE_CONTENT
                .equalsIgnoreCase(videosParams.get(Constants.MDS_PARAMS_SERVICES_VIDEO_TYPE));
    }

    private String getContentId(@NonNull HashMap<String, String> videosParams) {
        return videosParams.get(Constants.MDS_PARAMS_SERVICES_CONTENT_ID);
    }

    private VideoInfo getUntokenizedVideoInfo(@NonNull HashMap<String, String> videosParams) {
        BKMDataManager dataManager = BKMApplicationManager.getInstance().getDataManager();
        MDSContent content = (MDSContent) dataManager.get(Constants.MDS_SERVICE_CONTENT_DETAIL, videosParams);

        // These calls need the eventTracker created in layoutInit. The contentType recorded here
        // is later overwritten with VOD in drawLayout.
        eventTracker.putEvent("videoTitle", content.mContentTitle);
        eventTracker.putEvent("videoCategory", content.mContentMainSectionName);
        eventTracker.putEvent("videoId", content.mContentId);
        eventTracker.putEvent("contentType", content.mContentType);

        return new VideoInfo.Builder()
                .setSrcUrl(content.mContentTokenizedUrl)
                .setDurationInSecs(content.mDuration)
                .build();
    }

    private String buildTokenizedUrl(String untokenizedUrl) {
        BKMDataManager dataManager = BKMApplicationManager.getInstance().getDataManager();
        HashMap<String, String> params = new HashMap<>();
        params.put(Constants.MDS_PARAMS_SERVICES_VIDEO_URL, untokenizedUrl);

        // This data-service call takes the source URL as its only parameter and returns the
        // playable URL as a String.
        return (String) dataManager.get(Constants.MDS_SERVICE_VIDEO_TOKENIZED, params);
    }

    @Override
    protected void drawLayout(View layoutView, String layoutParams, Object data) {
        super.drawLayout(layoutView, layoutParams, data);

        if(mRecoveringFromBackground) {
            return;
        }

        VideoInfo videoInfo = null;
        // Only a fresh VideoInfo updates videoUrl. With a cached String or null data, the previous
        // videoUrl, possibly null, is used below.
        if(data != null && data instanceof  VideoInfo){
            videoInfo = (VideoInfo) data;
            videoUrl = videoInfo.getSrcUrl();
            videoView.setVideoPath(videoUrl);
        }

        eventTracker.putEvent("contentType", Tracker.ContentType.VOD.toString());
        adView.setVideoView(videoView);
        videoView.setVideoPath(videoUrl);

        // When the app info is missing or rolls are blocked, the video starts at once with no ad
        // and no START_VIDEO event.
        if(isInAdBlacklist()) {
            videoView.start();
        }
        else {

            VideoAd videoAd = getAdsInformation();

            eventTracker.trackEvent(Tracker.VideoEvent.START_VIDEO);

            // An ad tag needs both a valid ad and a fresh VideoInfo to supply its duration. After
            // a cached reload videoInfo is null, so the video starts without an ad.
            if(videoAd != null && videoInfo != null) {

                int duration = videoInfo.getDurationInSecs();

                // The ad unit path passed as iu is the ad's domain followed by its category.
                String adTagUrl = new GenerateAdTag().getTagUrl(contentId,videoAd.getDomain() + videoAd.getCategory() ,duration);
                adView.setTag(adTagUrl);
                adView.start();
            }
            else {
                videoView.start();
            }
        }
    }

    private boolean isInAdBlacklist() {

        ApplicationManager appManager = ApplicationManager.getInstance();
        BKMDataManager dataManager = appManager.getDataManager();
        ELTAppInfo appInfo = (ELTAppInfo) dataManager.get(Constants.MDS_SERVICE_APP, null);

        // Missing app info counts as blocked, so no ad is requested without it.
        return appInfo == null || appInfo.isRollsBlocked();
    }

    private VideoAd getAdsInformation() {

        ApplicationManager appManager = BKMApplicationManager.getInstance();
        AdsManager adsManager = appManager.getAdsManager();

        BKMDataManager dataManager = appManager.getDataManager();
        ELTAppInfo appInfo = (ELTAppInfo) dataManager.get(Constants.MDS_SERVICE_APP, null);

        // The menu item resolved from this layout's id and params supplies the id whose video ads
        // are searched.
        MenuItem menuItem = MDSMenuHelper.getMenuItemForLayoutContentsFromMenuOrLastSection(getLayoutId(), getLayoutParams(), appInfo.mAppMenuItem);
        VideoAd videoAd = null;

        if(menuItem != null && menuItem.mMenuItemId != null) {

            List<VideoAd> videoAds = adsManager.getVideoAds(menuItem.mMenuItemId, false);
            // The first ad that reports itself valid is used. With no menu item id or no valid ad,
            // the result is null and drawLayout plays the video without an ad.
            for(VideoAd ad : videoAds) {
                if(ad.isValidAd()) {
                    videoAd = ad;
                    break;
                }
            }
        }

        return videoAd;
    }

}
