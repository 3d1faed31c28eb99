/*
 * Deletes a file or a whole directory tree, removing each directory's children before the
 * directory itself.
 */
package cn.gartenor.common;

import java.io.File;

/**
 * 文件操作
 */
public class FileIOUtil {
	/**
	 * 删除文件或目录（含其下所有文件）
	 * @param path
	 */
	public static void deleteFilesRecursion(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// listFiles returns null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children)
				deleteFile(child);
		}
		file.delete();
	}
}
