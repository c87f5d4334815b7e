/*
 * Holds per-parse state: the owning parser, the video id (starts empty) and the ordered list of
 * API URLs built for it.
 */
package com.belnovio.videoparser;

import java.util.ArrayList;
import java.util.List;

public final class ParseRequest {
	
	final YinyuetaiParser parser;
	
	public List urls;
	
	public String vid;
	
	public ParseRequest(YinyuetaiParser yinyuetaiParser) {
		parser = yinyuetaiParser;
		urls = new ArrayList();
		vid = "";
	}
}
