package com.dortatia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.Google.LastlistActivity;

/**
 * Packs an exported trip folder into a zip file for keeping or uploading.
 */
public class FileTransferHelper {

	/**
	 * Zips the folder fileName under dir, with its sub-folders, into zipPath. Entry names start with
	 * the folder's name.
	 */
	public void createZip(String dir, String fileName, String zipPath, LastlistActivity activity, int choice) throws IOException {
		File folder = new File(dir, fileName);
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
		try {
			add(zip, folder, fileName);
		} finally {
			zip.close();
		}
	}

	private void add(ZipOutputStream zip, File file, String name) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				add(zip, children[i], name + "/" + children[i].getName());
			}
			return;
		}
		zip.putNextEntry(new ZipEntry(name));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				zip.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		zip.closeEntry();
	}
}
