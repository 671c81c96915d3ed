/*
 * Asks ip.taobao.com for the caller's address by POSTing the form field ip=myip with browser-style
 * headers, then reads data.ip from the JSON reply. It returns null when JsonUtils.asJsonObject
 * yields no object or the reply has no data object.
 */
package com.dorbemex.ip;

import com.dorbemex.net.HttpRequester;
import com.dorbemex.net.HttpRequesterBuilder;
import com.dorbemex.text.JsonUtils;

import org.json.JSONObject;

/**
 * 通过 ip.taobao.com 获取外网IP地址
 */
public class TaobaoIPService implements IPService {

    @Override
    public String getMyIp() {
        String url = "http://ip.taobao.com/service/getIpInfo2.php";
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.url(url);
        builder.method("POST");
        builder.addHeaderOrigin("http://ip.taobao.com");
        builder.addHeaderAcceptEncoding("gzip, deflate");
        builder.addHeaderAcceptLanguage("en-US,en;q=0.9");
        builder.addHeaderUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/70.0.3538.102 Safari/537.36");
        builder.addHeaderContentType("application/x-www-form-urlencoded");
        builder.addHeaderAccept("*/*");
        builder.addHeaderReferer("http://ip.taobao.com/ipSearch.html");
        builder.addHeaderXRequestedWith("XMLHttpRequest");
        builder.addHeaderConnection("keep-alive");
        // The form body carries the literal value myip rather than an address.
        builder.postParam("ip", "myip");
        HttpRequester requester = builder.build();
        String result = requester.requestAsString();
        // {"code":0,"data":{"ip":"203.0.113.46", ...}}
        JSONObject jsonObject = JsonUtils.asJsonObject(result);
        // A non-JSON or empty reply ends here with null, so IPServiceUtils moves on to the next
        // service.
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        // optString gives an empty string, not null, when data has no ip field; IPServiceUtils
        // then treats that result as empty and tries the next service.
        return data.optString("ip");
    }
}
