/*
 * One update entry from the feed, holding the version, file name and download URL as text exactly
 * as parsed. UpdateChecker treats version as an integer and uses name and url to download and
 * locate the file.
 */
package com.solvefen;

import java.io.Serializable;

public class UpdateInfo implements Serializable {


	private String version;
	private String name;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "Mp3Info [version=" + version + ", name=" + name + ", ulr=" + url + "]";
	}
}
