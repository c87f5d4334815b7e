package com.belnovio.android.player;

import android.media.AudioTrack;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.AudioCodecMeta;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.util.HashMap;

/**
 * STAND-IN for the native library (libanchor3jni with ffmpeg), whose Java face this is. The
 * native code is not part of this build, so only the members the app calls exist here and none
 * of them does native work: thread-handle calls return 0 or do nothing, the "Trs" player calls
 * do nothing, and the media-info calls report what jcodec reads from an MP4 file, or no
 * information for any other (no handle, so MediaInfoProbe reads nothing). No value is made up.
 */
public final class Anchor3JNILib {
	private static Anchor3JNILib instance = null;

	/**
	 * The native decoder's audio output. Without the native decoder there is none.
	 */
	public AudioTrack mAudioTrack = null;

	private Anchor3JNILib() {
	}

	public static synchronized Anchor3JNILib getInstance() {
		if (instance == null)
			instance = new Anchor3JNILib();
		return instance;
	}

	/*
	 * Threads
	 */

	public int nativeGetCurrentThreadHandle() {
		return 0;
	}

	public void nativeEnableThreadCancel() {
	}

	public void nativeCancelThread(int threadHandle) {
	}

	/*
	 * "Trs" player (AnchorPlayer)
	 */

	public void TrsStart(int handle) {
	}

	public void TrsPause(int handle) {
	}

	public void TrsStop(int handle) {
	}

	public void TrsClose(int handle) {
	}

	public void TrsSeek(int handle, int position) {
	}

	public double TrsGetDuration(int handle) {
		return 0;
	}

	/*
	 * Media info (MediaInfoProbe). An MP4 file is read with jcodec (org.jcodec:jcodec): the movie
	 * header gives the duration, the tracks give the metadata, and the first frame of an H.264
	 * video track, decoded, gives the thumbnail. Any other file, and plInfoOpen's cached streams,
	 * give no handle, so no information.
	 */

	/** What one opened file gave. */
	private static final class MediaInfo {
		long duration;
		int thumbnailWidth;
		int thumbnailHeight;
		byte[] thumbnailBits;
		byte[] metadata;
	}

	private final HashMap<Integer, MediaInfo> mediaInfos = new HashMap<Integer, MediaInfo>();
	private int lastMediaInfo = 0;

	public int MInfoOpen(String path) {
		MediaInfo info = readMediaInfo(path);
		if (info == null)
			return 0;
		synchronized (mediaInfos) {
			mediaInfos.put(++lastMediaInfo, info);
			return lastMediaInfo;
		}
	}

	public int plInfoOpen(int protocol, String path, int flags) {
		return 0;
	}

	private MediaInfo mediaInfo(int handle) {
		synchronized (mediaInfos) {
			MediaInfo info = mediaInfos.get(handle);
			return info != null ? info : new MediaInfo();
		}
	}

	/** Duration in ms. */
	public long MInfoGetDuration(int handle) {
		return mediaInfo(handle).duration;
	}

	public int MInfoGetThumnailWidth(int handle) {
		return mediaInfo(handle).thumbnailWidth;
	}

	public int MInfoGetThumnailHeight(int handle) {
		return mediaInfo(handle).thumbnailHeight;
	}

	/** The thumbnail's pixels as RGB_565, two bytes each in native (little-endian) order. */
	public byte[] MInfoGetThumnailBits(int handle) {
		return mediaInfo(handle).thumbnailBits;
	}

	/** &lt;media duration&gt; holding &lt;video type width height&gt; and &lt;audio type channels rate&gt; per track. */
	public byte[] MInfoGetMetadata(int handle) {
		return mediaInfo(handle).metadata;
	}

	public void MInfoClose(int handle) {
		synchronized (mediaInfos) {
			mediaInfos.remove(handle);
		}
	}

	public void plInfoClose(int handle) {
	}

	/** Null when the file is not an MP4 movie that jcodec can read. */
	private static MediaInfo readMediaInfo(String path) {
		File file = path == null ? null : new File(path);
		if (file == null || !file.isFile())
			return null;
		MediaInfo info = new MediaInfo();
		StringBuilder xml = new StringBuilder();
		boolean h264 = false;
		try {
			// jcodec's test of the first boxes: anything else is no MP4 movie
			if (MP4Demuxer.probe(NIOUtils.fetchFromFileL(file, 65536)) <= 0)
				return null;
			SeekableByteChannel channel = NIOUtils.readableChannel(file);
			try {
				MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
				MovieBox movie = demuxer.getMovie();
				if (movie.getTimescale() > 0)
					info.duration = movie.getDuration() * 1000 / movie.getTimescale();
				xml.append("<media duration=\"").append(info.duration).append("\">");
				for (DemuxerTrack track : demuxer.getVideoTracks()) {
					DemuxerTrackMeta meta = track.getMeta();
					VideoCodecMeta video = meta == null ? null : meta.getVideoCodecMeta();
					if (video == null || video.getSize() == null)
						continue;
					h264 |= meta.getCodec() == Codec.H264;
					xml.append("<video type=\"").append(meta.getCodec() == null ? "" : meta.getCodec().name().toLowerCase())
							.append("\" width=\"").append(video.getSize().getWidth())
							.append("\" height=\"").append(video.getSize().getHeight()).append("\"/>");
				}
				for (DemuxerTrack track : demuxer.getAudioTracks()) {
					DemuxerTrackMeta meta = track.getMeta();
					AudioCodecMeta audio = meta == null ? null : meta.getAudioCodecMeta();
					xml.append("<audio type=\"").append(meta == null || meta.getCodec() == null ? "" : meta.getCodec().name().toLowerCase()).append("\"");
					if (audio != null)
						xml.append(" channels=\"").append(audio.getChannelCount()).append("\" rate=\"").append(audio.getSampleRate()).append("\"");
					xml.append("/>");
				}
				xml.append("</media>");
			} finally {
				channel.close();
			}
		} catch (Exception e) {
			return null;
		}
		info.metadata = xml.toString().getBytes();
		if (h264) {
			try {
				Picture frame = FrameGrab.getFrameFromFile(file, 0);
				Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
				ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
				int width = frame.getCroppedWidth();
				int height = frame.getCroppedHeight();
				byte[] pixels = rgb.getPlaneData(0);
				byte[] bits = new byte[width * height * 2];
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						// jcodec keeps each 8-bit sample less 128
						int at = (y * rgb.getWidth() + x) * 3;
						int r = pixels[at] + 128, g = pixels[at + 1] + 128, b = pixels[at + 2] + 128;
						int pixel = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
						bits[(y * width + x) * 2] = (byte) pixel;
						bits[(y * width + x) * 2 + 1] = (byte) (pixel >> 8);
					}
				}
				info.thumbnailWidth = width;
				info.thumbnailHeight = height;
				info.thumbnailBits = bits;
			} catch (Exception e) {
				// no frame that jcodec decodes: no thumbnail
			}
		}
		return info;
	}
}
