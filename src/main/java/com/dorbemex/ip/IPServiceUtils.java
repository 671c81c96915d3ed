/*
 * Asks several IPService implementations in a fixed order and returns the first non-empty address,
 * so a lookup that fails or yields nothing falls through to the next one.
 */
package com.dorbemex.ip;

import com.dorbemex.log.Log;
import com.dorbemex.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前网络中的外网IP地址
 */
public class IPServiceUtils {

    public static void main(String[] args) {
        Log.d(getMyIp());
    }

    public static String getMyIp() {
        List<IPService> list = new ArrayList<>();
        list.add(new IP138IPService());
        list.add(new TaobaoIPService());
        list.add(new QQIPService());
        // Lookups run one at a time: ip138 first, then Taobao, then QQ, and each request is made
        // only if the one before returned empty.
        for (IPService ipService : list) {
            String ip = ipService.getMyIp();
            if (!StringUtils.isEmpty(ip)) {
                return ip;
            }
        }
        // Reached only when all three lookups came back empty.
        return null;
    }
}
