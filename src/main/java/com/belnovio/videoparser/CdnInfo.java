/*
 * Plain holder grouping a video id with its CDN node list and key.
 */
package com.belnovio.videoparser;

import java.util.ArrayList;

public final class CdnInfo {
	public ArrayList cdnNodes = null;
	public CdnKey cdnKey = null;
	public String vid = null;
}
