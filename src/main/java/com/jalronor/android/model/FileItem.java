/*
 * Models one file or folder for display, deriving its name, extension and parent folder from the
 * absolute path, and formatting its size and date as short text. Media details come from an XML
 * string in MediaInfo, read through the Utility document helpers. Static helpers build items from
 * disk: getVideoFiles walks folders depth-first, placing each folder's filtered entries before
 * those of its subfolders, and skips any path under one fixed folder prefix. Another helper orders
 * File arrays: directories first, then media files, then other files, each group by
 * case-insensitive name.
 */
package com.jalronor.android.model;

import com.belnovio.android.model.DisplayItem;
import com.belnovio.android.util.Utility;
import com.jalronor.android.db.VideoHistory;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class FileItem extends DisplayItem{
	public String FilePath; /* 文件绝对路径 */
	public long FileSize; /* 文件大小 */
	public long ModifiedDate; /* 文件最后修改日期 */
	public String subtitle; /* 字幕 */
	public String MediaInfo; /* 媒体信息 */
	public int FileCount;
	public int Decode;
	public boolean Selected; /* 文件是否选中 */

	/**
	 * The trailing slash is added before the prefix test, so the folder itself written without a
	 * slash also matches; an empty string gives false.
	 */
	public static boolean IsMoliFolder(String s) {
		if (Utility.stringIsEmpty(s)) {
			return false;
		}
		if (!s.endsWith("/")) {
			s += "/";
		}
		if (s.startsWith("/mnt/sdcard/MoliVideo/")) {
			return true;
		}
		return false;
	}

	@Override
	public String getFilePath() {
		return FilePath;
	}
	
	/**
	 * For a file, the path is cut at the last slash, so "/a.mp4" gives "" and is then mapped to
	 * "/".
	 */
	public String getFolderPath() {
		if (IsDirectory) {
			return FilePath;
		} else {
			String s = FilePath.substring(0, FilePath.lastIndexOf("/"));
			if (s.equals(""))
				s = "/";
			return s;
		}
	}

	@Override
	public String getFileName() {
		return FilePath.substring(FilePath.lastIndexOf("/") + 1);
	}
	
	@Override
	public String getExt() {
		String filename = getFileName();
		int p = filename.lastIndexOf(".");
		if (p > 0)
			return filename.substring(p + 1);
		return "";
	}

	@Override
	public String getSize() {
		DecimalFormat df = new DecimalFormat("#.#");
		if (FileSize < 1024)
			return "1K";
		if (FileSize < 1024 * 1024)
			return (int) (FileSize / 1024) + "K";
		if (FileSize < 1024 * 1024 * 1024)
			return (int) (FileSize / 1024 / 1024) + "M";
		double g = FileSize / 1024.0 / 1024.0 / 1024.0;
		String sg = df.format(g);
		return sg + "G";
	}

	public String getDate() {
		// ModifiedDate is epoch milliseconds, formatted in the default time zone; 0 or negative
		// means unknown and gives an empty string.
		if (ModifiedDate > 0) {
			Date date = new Date(ModifiedDate);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(date);
		} else {
			return "";
		}
	}

	public String getFileCount() {
		return FileCount + "\ufffd\ufffd\ufffd\ufffd\u01b5\ufffd\u013c\ufffd";
	}

	public static boolean isRoot(String path) {
		// A null or empty path counts as root, the same as "/".
		if (path == null || path.equals(""))
			return true;
		return path.equalsIgnoreCase("/");
	}
	
	/**
	 * "/" always sorts after the other entry. Two directories, or two files of the same media
	 * kind, are ordered by lowercased name. Among plain files, those with a media extension come
	 * first.
	 */
	public static int compare(File file1, File file2) {
		if (file1.getAbsolutePath().equals("/")) {
			return 1;
		}
		if (file2.getAbsolutePath().equals("/")) {
			return -1;
		}
		if (file1.isDirectory() && !file2.isDirectory()) {
			return -1;
		} else if (!file1.isDirectory() && file2.isDirectory()) {
			return 1;
		} else if (file1.isDirectory() && file2.isDirectory()) {
			return file1.getName().toLowerCase()
					.compareTo(file2.getName().toLowerCase());
		}
		// media file
		else {
			boolean bMedia1 = VideoHistory.hasMediaExtension(file1.getAbsolutePath(), true);
			boolean bMedia2 = VideoHistory.hasMediaExtension(file2.getAbsolutePath(), true);
			if (bMedia1 && !bMedia2)
				return -1;
			else if (!bMedia1 && bMedia2)
				return 1;
			else {
				return file1.getName().toLowerCase()
						.compareTo(file2.getName().toLowerCase());
			}
		}
	}

	/**
	 * The caller's array is reordered in place: its entries are copied out, sorted with
	 * compareFile, then written back to the same slots.
	 */
	public static void sort(File[] files) {
		ArrayList<File> l = new ArrayList<File>();
		for (File f : files) {
			l.add(f);
		}
		Collections.sort(l, compareFile);
		for (int i = 0; i < l.size(); i++) {
			files[i] = l.get(i);
		}
	}

	public static Comparator compareBySize = new SizeComparator();

	public static Comparator compareByCount = new CountComparator();

	public static Comparator compareFile = new FileComparator();

	public static Comparator compareByName = new NameComparator();

	public static Comparator compareByDuration = new FileDurationComparator();

	public static Comparator compareByExt = new ExtComparator();
	
	public static Comparator compareByPlayTime = new PlayTimeComparator();

	/**
	 * filecount is the current depth; each subfolder call passes filecount + 1. Starting from 0,
	 * depths 0 to 24 are scanned. Duration -1 marks an unknown duration. FileSize stays 0 if
	 * reading the length throws SecurityException.
	 */
	public static ArrayList<FileItem> getVideoFiles(String FilePath,
			int filecount, boolean recursive) {
		ArrayList<FileItem> items = new ArrayList<FileItem>();
		File file = new File(FilePath);
		if (file.exists() && !IsMoliFolder(FilePath))
		{
			// at most 25 folder levels deep
			if (filecount + 1 > 25) {
				return items;
			}

			File[] vfiles = file.listFiles(new VideoFileFilter(recursive));
			if (vfiles != null && vfiles.length > 0) {
				for (File f : vfiles) {
					FileItem item = new FileItem();
					item.FilePath = f.getAbsolutePath();
					item.IsDirectory = f.isDirectory();
					try{
						item.FileSize = f.length();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
					item.Duration = -1;
					items.add(item);
				}
			}

			// Each subfolder's results are appended after this folder's own entries. A subfolder
			// under the excluded prefix adds nothing.
			File[] files = file.listFiles(new DirectoryFilter());
			if (files != null) {
				for (File f : files) {
					items.addAll(getVideoFiles(f.getAbsolutePath(),
							filecount + 1, recursive));
				}
			}
		}

		return items;
	}

	/**
	 * Scans a single level only: entries that are directories are dropped, and FileSize is not
	 * read.
	 */
	public static ArrayList<FileItem> getVideoFiles(String FilePath) {
		ArrayList<FileItem> items = new ArrayList<FileItem>();
		File file = new File(FilePath);
		if (file.exists() && !IsMoliFolder(FilePath))
		{
			File[] vfiles = file.listFiles(new VideoFileFilter(true));
			if (vfiles != null && vfiles.length > 0) {
				for (File f : vfiles) {
					if (!f.isDirectory()) {
						FileItem item = new FileItem();
						item.FilePath = f.getAbsolutePath();
						item.IsDirectory = f.isDirectory();
						item.Duration = -1;
						items.add(item);
					}
				}
			}
		}

		return items;
	}

	/**
	 * Unlike getVideoFiles, this returns bare paths and applies no prefix exclusion. The path must
	 * be an existing directory, and recursion follows SubdirectoryFilter with the same depth
	 * limit.
	 */
	public static ArrayList<String> getVideoFileNames(String FilePath,
			int filecount) {
		ArrayList<String> items = new ArrayList<String>();
		File file = new File(FilePath);
		if (file.exists() && file.isDirectory()) {
			// at most 25 folder levels deep
			if (filecount + 1 > 25) {
				return items;
			}

			File[] vfiles = file.listFiles(new VideoFileFilter(false));
			if (vfiles != null && vfiles.length > 0) {
				for (File f : vfiles) {
					items.add(f.getAbsolutePath());
				}
			}

			File[] files = file.listFiles(new SubdirectoryFilter());
			if (files != null) {
				for (File f : files) {
					items.addAll(getVideoFileNames(f.getAbsolutePath(),
							filecount + 1));
				}
			}
		}

		return items;
	}

	/**
	 * Linear, case-insensitive match on FilePath; returns -1 when no item matches.
	 */
	public static int getIndex(ArrayList<FileItem> list, String path) {
		int len = list.size();
		for (int i = 0; i < len; i++) {
			FileItem item = list.get(i);
			if (item.FilePath.equalsIgnoreCase(path))
				return i;
		}
		return -1;
	}

	public static boolean hasFolderChilds(String path) {
		// listFiles returns null for a non-folder or an unreadable one, which gives false; hidden
		// subfolders are ignored.
		File[] files = new File(path).listFiles();
		if (files == null || files.length == 0)
			return false;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory() && !files[i].isHidden())
				return true;
		}
		return false;
	}

	public static String getParentFolder(String path) {
		// Root and empty paths give "/". Otherwise File.getParent is used, which is null for a
		// single-segment relative path.
		if (isRoot(path))
			return "/";
		File file = new File(path);
		return file.getParent();
	}

	/**
	 * Trailing slashes stop "/a/bc" from counting as inside "/a/b": "/a/b/" is not a prefix of
	 * "/a/bc/". A path also counts as its own subfolder.
	 */
	public static boolean isSubFolder(String path, String subfolder) {
		if (!path.endsWith("/"))
			path += "/";
		if (!subfolder.endsWith("/"))
			subfolder += "/";
		return subfolder.startsWith(path);
	}
	
	/**
	 * Returns null for a null or nonexistent path. Folders get size and count 0, and only files
	 * read their length.
	 */
	public static FileItem getFileItem(String filePath){
		FileItem fi = null;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				fi = new FileItem();
				fi.FilePath = file.getAbsolutePath();
				fi.IsDirectory = file.isDirectory();
				fi.Duration = -1;
				if (fi.IsDirectory) {
					fi.FileSize = 0;
					fi.FileCount = 0;
				} else {
					try {
						fi.FileSize = file.length();
					} catch (SecurityException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return fi;
	}
	
	/**
	 * Returns null when Utility yields no document or no node for the given name.
	 */
	public String getValueFromMetaInfoStr(String xmlstr, String nodename, String attname){
		String value = null;
		Document doc = Utility.getDocument(xmlstr);
		if (doc != null) {
			Node node = Utility.getNode(doc, nodename);
			if (node != null) {
				value = Utility.getAttribute(node, attname);
			}
		}
		return value;
	}
	
	@Override
	public String getVideoFrameSize(){
		// MediaInfo is parsed once for each attribute; a width of 1920 and height of 1080 give
		// "1920X1080", and an empty string if either is absent.
		String x = getValueFromMetaInfoStr(MediaInfo, "video", "width");
		String y = getValueFromMetaInfoStr(MediaInfo, "video", "height");
		if (x != null && y != null) {
			return x + "X" + y;
		}
		return "";
	}
	
	public boolean isMusic() {
		// A music extension decides at once. Otherwise a video node in MediaInfo wins over an
		// audio node, so a file with both is not music.
		if (Utility.isMusicExt(getExt()))
			return true;
		Document doc = Utility.getDocument(MediaInfo);
		if (doc != null) {
			if (Utility.getNode(doc, "video") != null)
				return false;
			if (Utility.getNode(doc, "audio") != null)
				return true;
		}
		return false;
	}
	
	public int getDefaultIcon(){
		return 0;
	}
}
