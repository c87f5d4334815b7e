/*
 * Plain holder for the two string parameters of a CDN key.
 */
package com.belnovio.videoparser;

final class CdnKey {
	public String param1 = null;
	public String param2 = null;
}
