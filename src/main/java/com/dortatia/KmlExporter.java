package com.dortatia;

import java.io.File;

/**
 * Clears an export folder once its zip has been sent, so that the folder itself can be removed.
 */
public class KmlExporter {

	public void export(String path) {
		clear(new File(path));
	}

	private void clear(File folder) {
		File[] children = folder.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			clear(children[i]);
			children[i].delete();
		}
	}
}
