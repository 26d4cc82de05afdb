/*
 * Empties the app's internal and external cache directories depth-first, keeping the two cache
 * folders themselves.
 */
package com.neusoft.core.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class DataCleanManager {

	/** 清除内部与外部缓存目录下的文件 */
	public static void cleanApplicationData(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getExternalCacheDir());
	}

	private static void deleteChildren(File dir) {
		// A null directory, e.g. when no external storage is available, or a failed listing
		// returns early.
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteChildren(child);
			}
			// Children are deleted first because a directory must be empty before its delete
			// succeeds.
			child.delete();
		}
	}
}
