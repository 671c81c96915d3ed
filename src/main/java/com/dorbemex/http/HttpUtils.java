package com.dorbemex.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具
 */
public class HttpUtils {

    /**
     * The body text of a successful response, or null on any failure.
     */
    public static String request(HttpRequester requester) {
        try {
            HttpResponse response = requester.request();
            checkResult(response);
            return getEntityAsString(response.getEntity());
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUrlAsString(String url) {
        return request(new HttpRequester.Builder(url).build());
    }

    /**
     * The body bytes of a successful response, or null on any failure.
     */
    public static byte[] getUrlAsByteArray(String url) {
        try {
            HttpResponse response = new HttpRequester.Builder(url).build().request();
            checkResult(response);
            return EntityUtils.toByteArray(response.getEntity());
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Throws on a status outside 2xx, after the body is read off so that the connection is freed.
     */
    public static void checkResult(HttpResponse response) throws IOException {
        int code = response.getStatusLine().getStatusCode();
        if (code < 200 || code >= 300) {
            consume(response);
            throw new IOException("HTTP status " + response.getStatusLine());
        }
    }

    /**
     * Decodes by the charset the response names, UTF-8 when it names none.
     */
    public static String getEntityAsString(HttpEntity entity) throws IOException {
        if (entity == null) {
            return null;
        }
        return EntityUtils.toString(entity, StandardCharsets.UTF_8);
    }

    public static void consume(HttpResponse response) {
        EntityUtils.consumeQuietly(response.getEntity());
    }
}
