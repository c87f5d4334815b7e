/*
 * Accepts a file name whose extension, compared case-insensitively, is png, so "A.PNG" passes;
 * names with no extension are rejected.
 */
package com.jalronor.android;

import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FilenameFilter;

final class PngFilenameFilter implements FilenameFilter {
  PngFilenameFilter(OldFileCleaner cleaner) {
  }

  public final boolean accept(File file, String name) {
    String extension = Utility.getExtension(name);
    return (!Utility.stringIsEmpty(extension) && extension.toLowerCase().equals("png"));
  }
}
