/*
 * Plain holder pairing a video id with a sub-video id.
 */
package com.belnovio.videoparser;

final class VideoIds {
	public String vid = null;
	public String subVid = null;
}
