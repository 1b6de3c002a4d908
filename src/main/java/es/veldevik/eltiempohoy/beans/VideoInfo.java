/*
 * Video source URL and duration in seconds, set only through the nested builder.
 */
package es.veldevik.eltiempohoy.beans;

public class VideoInfo {
	
	private String srcUrl;
	private int duration;
	
	private VideoInfo() {}

	public String getSrcUrl() {
		return srcUrl;
	}

	public int getDurationInSecs() {
		return duration;
	}
	
	public static class Builder {
		/**
		 * The builder holds one instance and build returns that same instance, so setters called
		 * after build change the object already returned.
		 */
		private VideoInfo videoInfo = new VideoInfo();
		
		public Builder setSrcUrl(String srcUrl) {
			videoInfo.srcUrl = srcUrl;
			return this;
		}
		
		public Builder setDurationInSecs(int durationInSecs) {
			videoInfo.duration = durationInSecs;
			return this;
		}
		
		public VideoInfo build() {
			return videoInfo;
		}
	}
}
