package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;

import java.io.File;
import java.io.IOException;

/**
 * Images kept as files: a URL is downloaded once into a file and decoded from there afterwards.
 * The download and decode calls block, so they run on background threads (ImageLoader's pool,
 * ImageLoadTask, TopicImageLoader).
 */
public final class ImageDiskCache {
	private static final String TAG = "ImageDiskCache";

	/**
	 * Shows the image of url in imageView. The image is downloaded to cachePath unless that file
	 * exists, decoded there, and set on the UI thread. Nothing is shown when the download or the
	 * decode fails.
	 */
	public static void loadImage(ImageView imageView, String url, String cachePath) {
		if (imageView == null || Utility.stringIsEmpty(url) || Utility.stringIsEmpty(cachePath))
			return;
		if (!Utility.isFileExists(cachePath) && !download(url, cachePath))
			return;
		final Bitmap bitmap = loadBitmap(cachePath, 1, Bitmap.Config.ARGB_8888);
		if (bitmap != null)
			Utility.runInUIThread(new SetImageTask(imageView, bitmap));
	}

	/**
	 * Decodes the file at path, taking every sampleSize-th pixel in each direction (1 = full
	 * size). Returns null when the path is empty, the file is missing or cannot be decoded, or
	 * memory runs out.
	 */
	public static Bitmap loadBitmap(String path, int sampleSize, Bitmap.Config config) {
		if (Utility.stringIsEmpty(path) || !new File(path).isFile())
			return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize < 1 ? 1 : sampleSize;
		if (config != null)
			options.inPreferredConfig = config;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}

	/**
	 * Fetches url into the file path, unless that file already exists. TopicImageLoader calls this
	 * (through ImageLoader.writeLog) with an icon URL and its local path, then shows the file.
	 * Failures leave no file behind.
	 */
	public static void writeLog(String url, String path) {
		if (Utility.stringIsEmpty(url) || Utility.stringIsEmpty(path) || Utility.isFileExists(path))
			return;
		if (!download(url, path))
			Utility.LogD(TAG, "download failed: " + url);
	}

	/**
	 * Decodes the image of url from the image cache, downloading it there first when it is not
	 * cached yet. Throws IOException when it has to be downloaded and the download fails.
	 */
	public static Bitmap decodeCached(String url, int sampleSize, Bitmap.Config config) throws IOException {
		String path = getCacheFile(url);
		if (path == null)
			throw new IOException("no cache folder for " + url);
		if (!Utility.isFileExists(path) && !download(url, path))
			throw new IOException("download failed: " + url);
		return loadBitmap(path, sampleSize, config);
	}

	/**
	 * Decodes a local image file; see loadBitmap. Throws IOException when the file is missing.
	 */
	public static Bitmap decodeFile(String path, int sampleSize, Bitmap.Config config) throws IOException {
		if (Utility.stringIsEmpty(path) || !new File(path).isFile())
			throw new IOException("no file: " + path);
		return loadBitmap(path, sampleSize, config);
	}

	/**
	 * <cache path>/Image/<md5 of url>, in the folder CacheManager cleans and clears; null without
	 * a context or URL.
	 */
	private static String getCacheFile(String url) {
		String cachePath = BaseSetting.getCachePath();
		String key = Utility.stringIsEmpty(url) ? null : MD5Util.getMD5String(url);
		if (Utility.stringIsEmpty(cachePath) || Utility.stringIsEmpty(key))
			return null;
		File folder = new File(Utility.combinePath(cachePath, CacheType.Image.name()));
		if (!folder.exists())
			folder.mkdirs();
		return Utility.combinePath(folder.getAbsolutePath(), key);
	}

	/**
	 * Downloads into path + ".tmp" and renames it to path only when complete, so a cut download
	 * is never taken for an image.
	 */
	private static boolean download(String url, String path) {
		File target = new File(path);
		File parent = target.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		String tmpPath = path + ".tmp";
		if (HttpRequest.downloadFile(url, tmpPath) && Utility.RenameFile(tmpPath, path))
			return true;
		Utility.deleteFile(new File(tmpPath));
		return false;
	}

	private static final class SetImageTask implements Runnable {
		final ImageView imageView;
		final Bitmap bitmap;

		SetImageTask(ImageView imageView, Bitmap bitmap) {
			this.imageView = imageView;
			this.bitmap = bitmap;
		}

		@Override
		public final void run() {
			imageView.setImageBitmap(bitmap);
		}
	}
}
