package com.belnovio.android.player;

import com.belnovio.android.net.util.HttpRequest;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

final class PlaylistLoader implements Runnable {
	final M3uPlaylist playlist;
	PlaylistLoader(M3uPlaylist playlist){
		this.playlist = playlist;
	}

	@Override
	public final void run() {
		if (playlist.url == null || !playlist.url.startsWith("mp4://")) {
			return;
		}

		playlist.url = playlist.url.replace("mp4://", "");
		if (playlist.url != null && playlist.url.startsWith("http://")) {
			try {
				playlist.loading = true;
				playlist.content = HttpRequest
						.httpRequestString(playlist.url);

				// Segment URIs resolve against the playlist's own URL.
				playlist.baseUrl = playlist.url;
				try {
					if (playlist.content != null
							&& playlist.content.startsWith("#EXTM3U")
							&& playlist.content
									.contains("#EXT-X-ENDLIST")) {
						playlist.durations = new HashMap();
						playlist.urls = new HashMap();
						String[] lines = playlist.content.split("\n");
						Integer i = 0;
						Integer j = 0;
						for (i = 0; i < lines.length; i++) {
							String line = lines[i];
							if (line != null && line.length() > 0
									&& line.startsWith("#EXTINF:")) {
								Float duration = M3uPlaylist
										.parseExtinf(line);
								// Each #EXTINF line is paired with the line after it as that
								// segment's URI. The i++ below skips that URI line so it is not
								// scanned again.
								String segmentUrl = lines[i + 1];
								segmentUrl = M3uPlaylist.resolveUrl(playlist.baseUrl, segmentUrl);

								playlist.totalDuration += duration;
								// Keys run 0..j-1 in playlist order, matching the indices that
								// next and seek use.
								playlist.durations.put(j, duration);
								playlist.urls.put(j, segmentUrl);
								j++;
								i++;
							}
						}
						
						playlist.count = j;

						// A playlist with no #EXTINF entries is never marked loaded and never
						// notifies.
						if (playlist.urls.size() > 0) {
							playlist.loaded = true;
							if (playlist.listener != null) {
								playlist.listener.onPlaylistLoaded();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				playlist.loading = false;
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (playlist.url != null) {
			try {
				FileInputStream fis = new FileInputStream(playlist.url);
				// available() sizes the buffer for the whole local file, which is read in one call
				// and decoded as UTF-8.
				byte[] playlistBytes = new byte[fis.available()];
				fis.read(playlistBytes);
				playlist.content = new String(playlistBytes, "UTF-8");
				fis.close();

				try {
					if (playlist.content != null
							&& playlist.content.startsWith("#EXTM3U")
							&& playlist.content
									.contains("#EXT-X-ENDLIST")) {
						playlist.durations = new HashMap();
						playlist.urls = new HashMap();

						String[] lines = playlist.content.split("\n");
						Integer i = 0;
						Integer j = 0;
						for (i = 0; i < lines.length; i++) {
							String line = lines[i];
							if (line != null && line.length() > 0
									&& line.startsWith("#EXTINF:")) {
								Float duration = M3uPlaylist
										.parseExtinf(line);
								String segmentUrl = lines[i + 1];
								segmentUrl = M3uPlaylist.resolveUrl(playlist.baseUrl, segmentUrl);

								playlist.totalDuration += duration;
								playlist.durations.put(j, duration);
								playlist.urls.put(j, segmentUrl);
								j++;
								i++;
							}
						}
						
						playlist.count = j;

						if (playlist.urls.size() > 0) {
							playlist.loaded = true;
							if (playlist.listener != null) {
								playlist.listener.onPlaylistLoaded();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				playlist.loading = false;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
