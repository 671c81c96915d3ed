package com.dorbemex.net;

import com.dorbemex.http.HttpRequester;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * HTTP请求工具, 在 com.dorbemex.http.HttpUtils 之上
 */
public class HttpUtils extends com.dorbemex.http.HttpUtils {

    /**
     * The resource's size in bytes from a HEAD request, -1 when unknown.
     */
    public static long getLength(String url) {
        try {
            HttpResponse response = new HttpRequester.Builder(url).method("HEAD").build().request();
            checkResult(response);
            Header header = response.getFirstHeader("Content-Length");
            if (header != null) {
                return Long.parseLong(header.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
