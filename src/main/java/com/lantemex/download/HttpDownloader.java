/*
 * Downloads a URL into a file over HttpURLConnection, taking timeouts, keep-alive and disconnect
 * settings from ClientConfig and streaming the body through IoUtils. download follows a 307
 * response by calling handleRedirect, which re-enters download with the Location header while
 * redirectCount stays under 3. Failures inside the request surface as HttpException, and the
 * finally block resets the redirect counter and releases the connection and streams.
 */
package com.lantemex.download;

import com.lantemex.lib.core.ClientConfig;
import com.lantemex.lib.core.error.HttpException;
import com.lantemex.lib.core.util.io.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader implements Downloader{
    /**
     * Depth of nested 307 redirects; shared by all calls on this instance and reset to 0 when any
     * download call finishes.
     */
    private int redirectCount;

    private ClientConfig config;
    private IoUtils ioUtils;

    public HttpDownloader(ClientConfig clientConfig) {
        this(clientConfig, new IoUtils());
    }

    public HttpDownloader(ClientConfig clientConfig, IoUtils ioUtils) {
        this.config = clientConfig;
        this.ioUtils = ioUtils;
    }

    /**
     * Parsing happens before download's try block, so a non-numeric value escapes as
     * NumberFormatException rather than HttpException. Values below 8 turn keep-alive off JVM-wide
     * through the system property, and nothing here sets it back.
     */
    private void configureKeepAlive(String httpKeepAlive) {
        int httpKeepAliveInt = Integer.parseInt(httpKeepAlive);
        if (httpKeepAliveInt < 8) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Subclasses can override this to supply a different connection.
     */
    protected HttpURLConnection openConnection(String url) throws IOException {
    	return (HttpURLConnection) new URL(url).openConnection();
    }

    public void handleRedirect(File target, HttpURLConnection conn) {
        // Post-increment: with 307s leading A→B→C→D→E, B, C and D are requested while the count
        // goes 1, 2, 3; D's 307 finds the count at 3, so E is never requested, the count is zeroed
        // and the call returns without an error.
        if (redirectCount++ < 3) {
            String redirectUrl = conn.getHeaderField("Location");
            download(redirectUrl, target);
        } else {
            redirectCount = 0;
        }
    }

    @Override
    public void download(String url, File target)  {
        InputStream is = null;
        FileOutputStream os = null;
        HttpURLConnection conn = null;
        configureKeepAlive(config.getKeepAlive());

        try {
            conn = openConnection(url);
            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());
            // Only 307 is followed here; other status codes go on to getInputStream.
            if (conn.getResponseCode() == 307) {
                handleRedirect(target, conn);
                return;
            }
            is = conn.getInputStream();
            os = new FileOutputStream(target);
            ioUtils.copy(is, os);
        } catch (FileNotFoundException e) {
            // HttpURLConnection raises FileNotFoundException for error statuses such as 404; it is
            // rethrown as HttpException without the cause.
            throw new HttpException();
        } catch (Throwable e) {
            // any other failure is reported the same way, so the caller drops the partial file
            throw new HttpException();
        } finally {
            // Also runs on the redirect return, so once the nested calls finish the outer call
            // zeroes the counter again.
            redirectCount = 0;
            if (conn != null) {
                if (config.shouldDisconnect()) {
                    conn.disconnect();
                }
            }

            ioUtils.close(is);
            ioUtils.close(os);
        }
    }


}
