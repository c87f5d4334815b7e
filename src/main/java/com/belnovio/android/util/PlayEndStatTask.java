/*
 * Sends a play-end statistics hit. A base query carries the video and referer URLs, play position,
 * id, tag, app argument and versions; groups of parameters are then appended from two XML strings,
 * media info and play stats, and the whole is requested from log.aspx on the configured log
 * domain. Each group is added only when its element is found, so absent XML or elements just give
 * a shorter query rather than an error.
 */
package com.belnovio.android.util;

import android.os.Build;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

final class PlayEndStatTask implements Runnable {
	final String videoUrl;
	final String refererUrl;
	final int position;
	final int videoId;
	final String tag;
	final String mediaInfoXml;
	final String playStatsXml;
	
	PlayEndStatTask(String videoUrl, String referUrl, int position, int videoId, String tag, String mediaInfoXml, String playStatsXml) {
		this.videoUrl = videoUrl;
		this.refererUrl = referUrl;
		this.position = position;
		this.videoId = videoId;
		this.tag = tag;
		this.mediaInfoXml = mediaInfoXml;
		this.playStatsXml = playStatsXml;
	}

	@Override
	public final void run() {
		StringBuilder url = new StringBuilder();
		url.append(String.format("?type=playend&vu=%s&ru=%s&pos=%s&vid=%s&t=%s&app=%s&o=a&v=%s&_v=%s", Utility.encodeURI(videoUrl), Utility.encodeURI(refererUrl), String.valueOf(position), 
				String.valueOf(videoId), (tag == null ? "" : tag), BaseSetting.getAppArg(), String.valueOf(Utility.getVersionCode()), Utility.encode(Build.VERSION.RELEASE)));
		
		// When getDocument yields null, all media-info parameters are skipped.
		Document mediaInfoxml = Utility.getDocument(mediaInfoXml);
		if(mediaInfoxml != null){
			Node node = Utility.getNode(mediaInfoxml, "media");
			if(node != null){
				// For a media element with count 1, duration 600 and bitrate 800 this appends
				// &mc=1&md=600&mb=800.
				url.append(String.format("&mc=%s&md=%s&mb=%s", 
						Utility.getAttribute(node, "count"), Utility.getAttribute(node, "duration"), Utility.getAttribute(node, "bitrate")));
			}
			
			node = Utility.getNode(mediaInfoxml, "video");
			if(node != null){
				// Only the type strings are URI-encoded; width and height are appended as read.
				url.append(String.format("&vt=%s&vw=%s&vh=%s", 
						Utility.encodeURI(Utility.getAttribute(node, "type")), Utility.getAttribute(node, "width"), Utility.getAttribute(node, "height")));
			}
			
			node = Utility.getNode(mediaInfoxml, "audio");
			if(node != null){
				url.append(String.format("&at=%s&ac=%s&ar=%s", 
						Utility.encodeURI(Utility.getAttribute(node, "type")), Utility.getAttribute(node, "channels"), Utility.getAttribute(node, "rate")));
			}
			
			node = Utility.getNode(mediaInfoxml, "subtitle");
			if(node != null){
				url.append(String.format("&st=%s", Utility.encodeURI(Utility.getAttribute(node, "type"))));
			}
		}
		
		// Play stats are read independently, so they are sent even when media info is missing.
		Document playStatsXmlDocument = Utility.getDocument(playStatsXml);
		if(playStatsXmlDocument != null){
			Node node = Utility.getNode(playStatsXmlDocument, "firstframe");
			if(node != null){
				// First-frame values for video and audio become ffv and ffa.
				url.append(String.format("&ffv=%s&ffa=%s", 
						Utility.getAttribute(node, "video"), Utility.getAttribute(node, "audio")));
			}
			
			node = Utility.getNode(playStatsXmlDocument, "fps");
			if(node != null){
				// Suffix a marks the minimum, z the maximum and no suffix the average; bitrate
				// below uses the same scheme.
				url.append(String.format("&fpsa=%s&fpsz=%s&fps=%s", 
						Utility.getAttribute(node, "min"), Utility.getAttribute(node, "max"), Utility.getAttribute(node, "avg")));
			}
			
			node = Utility.getNode(playStatsXmlDocument, "bitrate");
			if(node != null){
				url.append(String.format("&bita=%s&bitz=%s&bit=%s", 
						Utility.getAttribute(node, "min"), Utility.getAttribute(node, "max"), Utility.getAttribute(node, "avg")));
			}
			
			node = Utility.getNode(playStatsXmlDocument, "duration");
			if(node != null){
				// Play and pause durations become pld and pad.
				url.append(String.format("&pld=%s&pad=%s", 
						Utility.getAttribute(node, "play"), Utility.getAttribute(node, "pause")));
			}
			
			node = Utility.getNode(playStatsXmlDocument, "buffering");
			if(node != null){
				url.append(String.format("&bd=%s&bt=%s", 
						Utility.getAttribute(node, "duration"), Utility.getAttribute(node, "times")));
			}
			
			node = Utility.getNode(playStatsXmlDocument, "error");
			if(node != null){
				// The error message is free text, so it is URI-encoded.
				url.append(String.format("&err=%s", 
						Utility.encodeURI(Utility.getAttribute(node, "msg"))));
			}
			
			// The stats XML has its own video and audio elements, separate from the media-info
			// ones, read here only for their bits attribute.
			node = Utility.getNode(playStatsXmlDocument, "video");
			if(node != null){
				url.append(String.format("&vb=%s", 
						Utility.encodeURI(Utility.getAttribute(node, "bits"))));
			}
			
			node = Utility.getNode(playStatsXmlDocument, "audio");
			if(node != null){
				url.append(String.format("&ab=%s", 
						Utility.encodeURI(Utility.getAttribute(node, "bits"))));
			}
		}
		
		Utility.LogD("Debug", "uploadPlayInfo: " + url.toString());
		HttpRequest.httpRequestString("http://" + BaseSetting.getConfig("logdomain", "stat.example") + "/log.aspx" + url.toString());
	}
}
