package com.neusoft.core.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * 功能：文件工具 (app folders, saved files, cache files)
 */
public class FileUtil {

	/**
	 * 功能：取目录，不存在时创建
	 */
	public static File getFile(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 功能：取目录下的文件。The folder is created when missing; the file itself is not, so
	 * isExistFile stays false until something is written to it.
	 */
	public static File getFile(String dirPath, String fileName) {
		return new File(getFile(dirPath), fileName);
	}

	/**
	 * 功能：文件是否存在
	 */
	public static boolean isExistFile(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * 功能：删除文件
	 */
	public static boolean deleteFile(File file) {
		return file.exists() && file.delete();
	}

	/**
	 * 功能：重命名（移动）文件; the target folder is created when missing
	 */
	public static boolean renameFile(String oldPath, String newPath) {
		File newFile = new File(newPath);
		File parent = newFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		return new File(oldPath).renameTo(newFile);
	}

	/**
	 * 功能：保存二进制数据到 dirPath/fileName, replacing any file of that name
	 */
	public static boolean saveBinaryFile(String dirPath, String fileName, byte[] data) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(getFile(dirPath, fileName));
			os.write(data);
			os.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(os);
		}
	}

	/**
	 * 功能：保存文本到应用缓存目录下的文件
	 */
	public static boolean saveCacheFile(Context context, String fileName, String content) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(new File(context.getCacheDir(), fileName));
			os.write(content.getBytes("UTF-8"));
			os.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(os);
		}
	}

	/**
	 * 功能：读取应用缓存目录下的文本文件
	 * 
	 * @return 文件内容, or null when the file is missing or cannot be read
	 */
	public static String readCacheFile(Context context, String fileName) {
		File file = new File(context.getCacheDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = is.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * 功能：字节数显示, e.g. 0 gives "0B", 1536 gives "1.50KB", 3145728 gives "3.00MB"
	 */
	public static String getFormatSize(double size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return (long) size + "B";
		}
		double kb = size / 1024;
		if (kb < 1024) {
			return df.format(kb) + "KB";
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return df.format(mb) + "MB";
		}
		return df.format(mb / 1024) + "GB";
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
