/*
 * Contract for fetching the resource at a URL into a local file.
 */
package com.lantemex.download;

import java.io.File;

public interface Downloader {
    public void download(String url, File target);
}
