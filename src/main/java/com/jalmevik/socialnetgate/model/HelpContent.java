package com.jalmevik.socialnetgate.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One help section, filled by Gson from a "result" entry; id is "1" to "13", about and faq are
 * HTML. The entry's "video" is either the text "No Video" or an array of videos, so the field is
 * an Object that Gson can take either way; JSONParser reads the array itself and sets videos. The
 * help screen calls size() on getVideos(), so a section without videos keeps the empty list. The
 * list's field is not named with "video", since JSONParser handles every field named so as the
 * "video" key.
 */
public class HelpContent {

	private String id;
	private String about;
	private String faq;
	private Object video;
	private List<YoutubeVideo> youtubeVideos = new ArrayList<YoutubeVideo>();

	public String getId() {
		return id;
	}

	public String getAbout() {
		return about;
	}

	public String getFaq() {
		return faq;
	}

	public List<YoutubeVideo> getVideos() {
		return youtubeVideos;
	}

	public void setVideos(List<YoutubeVideo> videos) {
		this.youtubeVideos = videos;
	}

	/**
	 * One video of a help section. Static, so Gson can create it on its own.
	 */
	public static class YoutubeVideo {

		private String link;
		private String thumb_url;
		private String about_the_link;

		public String getLink() {
			return link;
		}

		public String getThumb_url() {
			return thumb_url;
		}

		public String getAbout_the_link() {
			return about_the_link;
		}
	}
}
