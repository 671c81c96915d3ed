package com.dorbemex.net;

import com.dorbemex.http.HttpUtils;

/**
 * 由 HttpRequesterBuilder 构造的请求
 */
public class HttpRequester extends com.dorbemex.http.HttpRequester {

    HttpRequester(Builder builder) {
        super(builder);
    }

    /**
     * The body text of a successful response, or null on any failure.
     */
    public String requestAsString() {
        return HttpUtils.request(this);
    }
}
