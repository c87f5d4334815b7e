/*
 * Plain value record naming one episode by video, collection and episode ids, plus its number and
 * three titles, built either field by field or from a parsed WebVideoItem.
 */
package com.jalronor.android.model;

public class WebVideoEpisode {
	
	public int videoId;
	
	public int collectionId;
	
	public int episodeId;
	
	public int number;
	
	public String videoTitle;
	
	public String collectionTitle;
	
	public String episodeTitle;
	
	public WebVideoEpisode(int videoId, int collectionId, int episodeId, 
			int number, String videoTitle, String collectionTitle, String episodeTitle) {
		this.videoId = videoId;
		this.collectionId = collectionId;
		this.episodeId = episodeId;
		this.number = number;
		this.videoTitle = videoTitle;
		this.collectionTitle = collectionTitle;
		this.episodeTitle = episodeTitle;
	}
	
	/**
	 * The item supplies the ids, the number and the episode title; the video and collection titles
	 * come from the caller because a WebVideoItem carries none.
	 */
	public WebVideoEpisode(WebVideoItem item, String videoTitle, String collectionTitle) {
		videoId = item.videoId;
		collectionId = item.collectionId;
		episodeId = item.episodeId;
		number = item.number;
		this.videoTitle = videoTitle;
		this.collectionTitle = collectionTitle;
		this.episodeTitle = item.title;
	}

}
