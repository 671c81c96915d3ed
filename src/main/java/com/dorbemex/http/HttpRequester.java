/*
 * One HTTP request assembled by its Builder and sent through a single client shared by all
 * instances. The Builder collects url, method, body and headers. The constructor copies them, so
 * later changes to the Builder do not reach a built request, and it appends a Connection: close
 * header when keep-alive is off. request() turns the fields into an Apache RequestBuilder, adds
 * the headers in order and executes it on the shared client.
 */
package com.dorbemex.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;

/**
 * 一次HTTP请求, 由 Builder 构造
 */
public class HttpRequester {

    /**
     * Shared by every request; it honours the JVM's network and TLS settings. It keeps no cookies:
     * the callers send their own.
     */
    private static final CloseableHttpClient sClient = HttpClients.custom().useSystemProperties()
            .disableCookieManagement().build();

    private final String mUrl;
    private final String mMethod;
    private final HttpEntity mEntity;
    private final List<Header> mHeaders;

    protected HttpRequester(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod;
        mEntity = builder.mEntity;
        // A fresh list, so adding the close header below never touches the Builder's list.
        mHeaders = new ArrayList<>(builder.mHeaders);
        if (!builder.mKeepAlive) {
            mHeaders.add(new BasicHeader("Connection", "close"));
        }
    }

    /**
     * The caller reads or consumes the response's entity, which frees the connection.
     */
    public HttpResponse request() throws IOException {
        // A null entity, as on GET or HEAD, leaves the request without a body.
        RequestBuilder builder = RequestBuilder.create(mMethod).setUri(mUrl).setEntity(mEntity);
        for (Header header : mHeaders) {
            builder.addHeader(header);
        }
        return sClient.execute(builder.build());
    }

    public static class Builder {

        private final String mUrl;
        private String mMethod = "GET";
        private HttpEntity mEntity;
        /**
         * True by default; false makes the built request ask the server to close the connection.
         */
        private boolean mKeepAlive = true;
        private final List<Header> mHeaders = new ArrayList<>();

        public Builder(String url) {
            mUrl = url;
        }

        public Builder keepAlive(boolean keepAlive) {
            mKeepAlive = keepAlive;
            return this;
        }

        public Builder addHeader(Header header) {
            mHeaders.add(header);
            return this;
        }

        public Builder addHeader(String name, String value) {
            return addHeader(new BasicHeader(name, value));
        }

        /**
         * 设置请求体, 请求随之成为POST
         */
        public Builder entity(HttpEntity entity) {
            mEntity = entity;
            // Setting an entity switches the method to POST; a later method() call overrides that,
            // while the entity stays.
            mMethod = "POST";
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public HttpRequester build() {
            return new HttpRequester(this);
        }
    }
}
