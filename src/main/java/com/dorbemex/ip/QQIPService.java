/*
 * Fetches ip.qq.com as text and pulls an address out with StringChecker.findIp, returning null on
 * an empty body.
 */
package com.dorbemex.ip;

import com.dorbemex.net.HttpUtils;
import com.dorbemex.text.StringChecker;
import com.dorbemex.text.StringUtils;

/**
 * Despite the deprecation it is still the last fallback in IPServiceUtils.getMyIp.
 */
@Deprecated
public class QQIPService implements IPService {

    @Override
    public String getMyIp() {
        String url = "http://ip.qq.com";
        String result = HttpUtils.getUrlAsString(url);
        if (!StringUtils.isEmpty(result)) {
            return StringChecker.findIp(result);
        }
        return null;
    }
}
