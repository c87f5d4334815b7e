/*
 * Plain holder for one CDN node's IP, port and path strings.
 */
package com.belnovio.videoparser;

final class CdnNode {
	public String ip = null;
	public String port = null;
	public String path = null;
}
