/*
 * Opens a media file through the native library, either directly or through the content provider's
 * cache manager. It reads the duration, the metadata and an RGB_565 thumbnail frame. The frame is
 * saved as a 120x90 PNG plus a larger copy, at most 600 pixels wide, whose file name gets a big_
 * prefix. The results come back through outputPath, duration and metadata.
 */
package com.belnovio.android.player;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MediaInfoProbe {
	public String path;
	private String thumbnailDir;
	public String outputPath;
	public String metadata;
	public int duration;
	
	
	private Bitmap thumbnail;
	private Bitmap bigThumbnail;
	private Anchor3JNILib jniLib = Anchor3JNILib.getInstance();
	
	private boolean useContentProvider;
	
	/**
	 * Prefixes the file name with big_ in the same directory, so "/d/t.png" becomes
	 * "/d/big_t.png". A bare name with no parent yields null.
	 */
	public static String bigPathFor(String path) {
		String result = null;
		if (!TextUtils.isEmpty(path)) {
			File newFile = new File(path);
			String filename = newFile.getName();
			String parent = newFile.getParent();
			if (!TextUtils.isEmpty(parent))
				result = parent +(parent.endsWith("/")?"big_":"/big_") + filename;

		}
		return result;
	}
	
	
	public MediaInfoProbe(String path, String thumbnailDir) {
		this.path = path;
		this.thumbnailDir = thumbnailDir;
		useContentProvider = false;
	}
	
	/**
	 * Only the presence of the byte argument matters. It selects content-provider mode, which
	 * opens the file with plInfoOpen and writes PNGs to their full path.
	 */
	public MediaInfoProbe(String path, String thumbnailDir, byte p) {
		this.path = path;
		this.thumbnailDir = thumbnailDir;
		useContentProvider = true;
	}
	
	/**
	 * Scales each axis separately, so the result takes exactly the requested size. It returns src
	 * if createBitmap gives null.
	 */
	private static Bitmap scaleBitmap(Bitmap src, int width, int height) {
		int bmWidth = src.getWidth();
		int bmHeight = src.getHeight();

		Matrix matrix = new Matrix();

		float scaleWidth = ((float) width / bmWidth);
		float scaleHeight = ((float) height / bmHeight);

		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, bmWidth, bmHeight,
				matrix, true);
		return bitmap != null ? bitmap : src;
	}
	
	private void saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) return;
		
		FileOutputStream stream = null;
		File file = new File(path);
		try {
			// Content-provider mode writes to the full path. Otherwise only the file name is kept,
			// and the file goes into the app's private files directory.
			if(useContentProvider) {
				stream = new FileOutputStream(file);
			}else {
				// private mode: world-readable files (mode 1) are refused from Android 7 on
				stream = Utility.getContext().openFileOutput( file.getName() , 0);
			}
		} catch (Exception e) {
			stream = null;
			e.printStackTrace();
		}

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		try {
			stream.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}	
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap is recycled after it is written, so it must not be drawn again.
		bitmap.recycle();		
	}
	
	public final void probe(){
		if (jniLib == null || BaseContentProvider.Default == null) {
			return;
		}
		int instance = 0;
		if (useContentProvider) {
			int proto = BaseContentProvider.Default.getCacheManager();
			instance = jniLib.plInfoOpen(proto, path, 0);
		}else {
			instance =  jniLib.MInfoOpen(path);
		}
		if (instance != 0) {
			byte[] tbBytes = null;
			byte[] miBytes = null;
			
			duration = (int)jniLib.MInfoGetDuration(instance);
			int width = jniLib.MInfoGetThumnailWidth(instance);
			int height = jniLib.MInfoGetThumnailHeight(instance);
			
			if (!Utility.stringIsEmpty(thumbnailDir)) {
				try {
					tbBytes = jniLib.MInfoGetThumnailBits(instance);
				} catch (OutOfMemoryError e) {
					tbBytes = null;
					e.printStackTrace();
				}

				if (tbBytes != null) {
					try {
						thumbnail = Bitmap.createBitmap(width, height,
								Bitmap.Config.RGB_565);

						Buffer buffer = ByteBuffer.wrap(tbBytes);
						// RGB_565 needs at least width*height*2 bytes. A shorter buffer throws,
						// and the catch below drops the thumbnail.
						thumbnail.copyPixelsFromBuffer(buffer);
						// A 1280x720 frame gives a 600x337 big copy, and narrower frames keep
						// their size. The small thumbnail is always 120x90, whatever the aspect
						// ratio.
						if(width > 600) {
							bigThumbnail = scaleBitmap(thumbnail, 600, 600 * height / width);
						}else {
							bigThumbnail = scaleBitmap(thumbnail, width, height);
						}
						width = 120;
						height = 90;
						thumbnail = scaleBitmap(thumbnail, width, height);

					} catch (Exception e) {
						thumbnail = null;
						e.printStackTrace(); 

					}catch (OutOfMemoryError e) {
						
					}
				}

				if (thumbnail != null) {
					// A thumbnailDir ending in .png is used as the exact output file. Otherwise a
					// file named after the current time in milliseconds is created inside it.
					if (thumbnailDir.toLowerCase().endsWith(".png")) {
						outputPath = thumbnailDir;
					} else {
						outputPath = Utility.combinePath(
								thumbnailDir,
								String.valueOf(System.currentTimeMillis())+".png");
					}

					try {
						saveBitmap(thumbnail, outputPath);
						String bigPath = bigPathFor(outputPath);
						saveBitmap(bigThumbnail,  bigPath);
					} catch (Exception e) {
						outputPath = null;
						e.printStackTrace();
					}
				}
			}

			miBytes = jniLib
					.MInfoGetMetadata(instance);
			if (miBytes != null) {
				metadata = new String(miBytes);
			}

			// The handle is closed through the same API that opened it.
			if(useContentProvider) {
				jniLib.plInfoClose(instance);
			}else {
				jniLib.MInfoClose(instance);
			}
			
		}

	}
}
