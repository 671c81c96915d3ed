/*
 * Collects the parts of a request in any order and turns them into an HttpRequester only in
 * build(). build() appends the url parameters to the address and copies the headers and keep-alive
 * flag into an HttpRequester.Builder. For a POST it also makes a body out of the post parameters
 * and file parts; for any other method those two are left out. The body is multipart when a file
 * part exists, a raw joined string when the post parameter encoding is NONE, and a url-encoded
 * form in that charset otherwise. The lists keep insertion order, so parameters and headers go out
 * in the order they were added.
 */
package com.dorbemex.net;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

/**
 * 构造 HttpRequester: 地址参数, 表单参数, 文件和请求头
 */
public class HttpRequesterBuilder {

    /**
     * As postParamEncoding, the values go into the body as they are.
     */
    private static final String NO_ENCODING = "NONE";

    private String mUrl;
    private String mMethod = "GET";
    private final List<NameValuePair> mUrlParams = new ArrayList<>();
    private String mUrlEncoding = "UTF-8";
    private final List<NameValuePair> mPostParams = new ArrayList<>();
    private String mPostParamEncoding = "UTF-8";
    /**
     * Keyed by part name: adding a second file under the same name replaces the first but keeps
     * its place.
     */
    private final Map<String, File> mFileParts = new LinkedHashMap<>();
    private final List<NameValuePair> mHeaders = new ArrayList<>();
    private boolean mKeepAlive = true;

    public HttpRequesterBuilder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * The address before the url parameters, the same as url.
     */
    public HttpRequesterBuilder baseUrl(String url) {
        return url(url);
    }

    /**
     * GET unless set; a POST sends the post parameters and file parts as its body.
     */
    public HttpRequesterBuilder method(String method) {
        mMethod = method;
        return this;
    }

    public HttpRequesterBuilder urlParam(String name, String value) {
        mUrlParams.add(new BasicNameValuePair(name, value));
        return this;
    }

    public HttpRequesterBuilder urlEncoding(String encoding) {
        mUrlEncoding = encoding;
        return this;
    }

    public HttpRequesterBuilder postParam(String name, String value) {
        mPostParams.add(new BasicNameValuePair(name, value));
        return this;
    }

    public HttpRequesterBuilder postParamEncoding(String encoding) {
        mPostParamEncoding = encoding;
        return this;
    }

    /**
     * A file part makes the body multipart.
     */
    public HttpRequesterBuilder addFilePart(String name, File file) {
        mFileParts.put(name, file);
        return this;
    }

    public HttpRequesterBuilder keepAlive(boolean keepAlive) {
        mKeepAlive = keepAlive;
        return this;
    }

    public HttpRequesterBuilder addHeader(String name, String value) {
        mHeaders.add(new BasicNameValuePair(name, value));
        return this;
    }

    public HttpRequesterBuilder addHeaderOrigin(String value) {
        return addHeader("Origin", value);
    }

    public HttpRequesterBuilder addHeaderAcceptEncoding(String value) {
        return addHeader("Accept-Encoding", value);
    }

    public HttpRequesterBuilder addHeaderAcceptLanguage(String value) {
        return addHeader("Accept-Language", value);
    }

    public HttpRequesterBuilder addHeaderUserAgent(String value) {
        return addHeader("User-Agent", value);
    }

    public HttpRequesterBuilder addHeaderContentType(String value) {
        return addHeader("Content-Type", value);
    }

    public HttpRequesterBuilder addHeaderAccept(String value) {
        return addHeader("Accept", value);
    }

    public HttpRequesterBuilder addHeaderReferer(String value) {
        return addHeader("Referer", value);
    }

    public HttpRequesterBuilder addHeaderXRequestedWith(String value) {
        return addHeader("X-Requested-With", value);
    }

    public HttpRequesterBuilder addHeaderConnection(String value) {
        return addHeader("Connection", value);
    }

    public HttpRequester build() {
        String url = mUrl;
        if (!mUrlParams.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(mUrlParams, mUrlEncoding);
        }
        HttpRequester.Builder builder = new HttpRequester.Builder(url);
        builder.keepAlive(mKeepAlive);
        for (NameValuePair header : mHeaders) {
            builder.addHeader(header.getName(), header.getValue());
        }
        // Matched case-insensitively, so "post" also gets a body; entity() then sets the method to
        // "POST".
        if ("POST".equalsIgnoreCase(mMethod)) {
            builder.entity(buildEntity());
        } else {
            // Other methods carry no body; the post parameters and file parts are dropped.
            builder.method(mMethod);
        }
        return new HttpRequester(builder);
    }

    private HttpEntity buildEntity() {
        if (!mFileParts.isEmpty()) {
            MultipartEntityBuilder multipart = MultipartEntityBuilder.create();
            for (Map.Entry<String, File> part : mFileParts.entrySet()) {
                // File parts come before the text parts in the multipart body.
                multipart.addBinaryBody(part.getKey(), part.getValue());
            }
            for (NameValuePair param : mPostParams) {
                // Text parts are always UTF-8 here; postParamEncoding plays no part in a multipart
                // body.
                multipart.addTextBody(param.getName(), param.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
            }
            return multipart.build();
        }
        if (NO_ENCODING.equals(mPostParamEncoding)) {
            StringBuilder body = new StringBuilder();
            for (NameValuePair param : mPostParams) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Names and values go in unescaped: a=1 and b="x y" give "a=1&b=x y".
                body.append(param.getName()).append('=').append(param.getValue());
            }
            return new StringEntity(body.toString(), ContentType.APPLICATION_FORM_URLENCODED.withCharset("UTF-8"));
        }
        // Charset.forName throws for an unknown encoding name, so a bad postParamEncoding surfaces
        // only at build().
        return new UrlEncodedFormEntity(mPostParams, Charset.forName(mPostParamEncoding));
    }
}
