/*
 * Holds one file for an upload: the file, a name, a value string, an input stream opened on it and
 * a content type.
 */
package com.dortatia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FilePart {
	private String name;
	private String value;
	private File file;
	private InputStream stream;

	private byte[] bytes;

	private String contentType;

	public FilePart(File file, String filename, String contentType) {
		this.contentType = "application/octet-stream";
		// name is the last path segment, so /sdcard/a/b.jpg gives b.jpg; value is the filename
		// argument.
		this.name = file.getName();
		this.value = filename;
		this.file = file;
		try {
			// If the file cannot be opened the error is only printed and stream stays null.
			this.stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// A null contentType keeps the application/octet-stream default.
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public File getFile() {
		return file;
	}

	public InputStream getStream() {
		return stream;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getContentType() {
		return contentType;
	}
}
