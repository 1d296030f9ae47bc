/*
 * Drops the query by cutting a URL string at its first question mark.
 */
package com.lantemex.download;

public class UrlUtils {
    public String stripQuery(String url) {
        if (url != null) {
            int queryIdx = url.indexOf("?");
            if (queryIdx != -1) {
                url = url.substring(0, queryIdx);
            }
        }
        // Null or query-free input comes back unchanged.
        return url;
    }
}
