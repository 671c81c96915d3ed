/*
 * Downloads the ip138 page as text and returns whatever StringChecker.findIp extracts from it, or
 * null when the page body is empty.
 */
package com.dorbemex.ip;

import com.dorbemex.net.HttpUtils;
import com.dorbemex.text.StringChecker;
import com.dorbemex.text.StringUtils;

/**
 * 通过 ip138.com 获取外网IP地址
 */
public class IP138IPService implements IPService {

    @Override
    public String getMyIp() {
        String url = "http://200019.ip138.com";
        String result = HttpUtils.getUrlAsString(url);
        if (!StringUtils.isEmpty(result)) {
            return StringChecker.findIp(result);
        }
        return null;
    }
}
