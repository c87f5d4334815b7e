package com.belnovio.android.resource;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import java.io.File;

/**
 * Fetches plugin files. PluginFactory makes one with the plugin folder and the temp folder;
 * downloads are written to the temp folder until complete and then moved to the file the plugin
 * manager names (inside the plugin folder).
 */
public class ResourceManager {
	private final Downloader downloader;

	public ResourceManager(File workDir, File tempDir) {
		this.downloader = new Downloader(tempDir);
	}

	public final Downloader getDownloader() {
		return downloader;
	}

	public static class Downloader {
		private final File tempDir;

		Downloader(File tempDir) {
			this.tempDir = tempDir;
		}

		/**
		 * Downloads the resource into target, blocking. The body goes to a file in the temp folder
		 * first and replaces target only when complete. Returns 0 on success; -1 when the URL is
		 * empty, -2 when the download fails, -3 when the file cannot be moved to target.
		 */
		public int downloadSync(File target, LibUrlResInfo info) {
			if (target == null || info == null || Utility.stringIsEmpty(info.url))
				return -1;
			File folder = tempDir != null ? tempDir : target.getParentFile();
			if (folder != null && !folder.exists())
				folder.mkdirs();
			File tmp = new File(folder, target.getName() + ".download");
			if (!HttpRequest.downloadFile(info.url, tmp.getAbsolutePath())) {
				Utility.deleteFile(tmp);
				return -2;
			}
			File parent = target.getParentFile();
			if (parent != null && !parent.exists())
				parent.mkdirs();
			if (!Utility.RenameFile(tmp.getAbsolutePath(), target.getAbsolutePath())
					&& !Utility.copyFile(tmp.getAbsolutePath(), target.getAbsolutePath(), true)) {
				Utility.deleteFile(tmp);
				return -3;
			}
			Utility.deleteFile(tmp);
			return 0;
		}
	}
}
