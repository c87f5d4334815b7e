package com.belnovio.android.resource;

/**
 * A library file (a plugin jar) to fetch from a URL.
 */
public class LibUrlResInfo {
	public final String url;

	public LibUrlResInfo(String url) {
		this.url = url;
	}
}
