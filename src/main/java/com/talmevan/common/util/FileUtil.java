package com.talmevan.common.util;

import java.io.File;

/**
 * 文件目录工具
 */
public class FileUtil {

	/**
	 * Creates the folder that will hold the file at path, with any missing parents.
	 */
	public static void parentFolder(String path) {
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
