/*
 * Measures and empties the app's internal cache directory by walking it recursively: sizeOf adds
 * up file lengths, and deleteContents removes children depth-first but keeps the cache directory
 * itself.
 */
package com.belberix.bjnews.base.util;

import android.content.Context;

import java.io.File;

/** Size and clearing of the app's cache dir. */
public class DataCleanManager {

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	public static String getCacheSize(Context context) {
		long size = sizeOf(context.getCacheDir());
		// Thresholds are binary: 1536 bytes gives 1.50KB, 2097152 gives 2.00MB, and below 1024 the
		// raw count is shown with B.
		if (size < 1024) {
			return size + "B";
		}
		if (size < 1024 * 1024) {
			return String.format("%.2fKB", size / 1024.0);
		}
		return String.format("%.2fMB", size / (1024.0 * 1024));
	}

	private static long sizeOf(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		for (File child : file.listFiles()) {
			size += sizeOf(child);
		}
		return size;
	}

	private static void deleteContents(File dir) {
		for (File child : dir.listFiles()) {
			// A directory is emptied first because File.delete fails on a non-empty directory.
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}
}
