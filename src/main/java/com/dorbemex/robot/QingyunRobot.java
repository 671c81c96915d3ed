/*
 * Answers a message by calling the Qingyun chat web API with the message URL-encoded into the
 * query string. It parses the JSON reply and returns its content field with {br} markers turned
 * into newlines. A failed request, a non-JSON body or a nonzero result code each give null, which
 * RobotCenter treats as no answer.
 */
package com.dorbemex.robot;

import com.dorbemex.log.Log;
import com.dorbemex.net.HttpUtils;
import com.dorbemex.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 青云接口， http://api.qingyunke.com/  
 */
public class QingyunRobot implements Robot {

    @Override
    public String talk(String msg) {
        msg = encodeMsg(msg);
        String url = String.format("http://api.qingyunke.com/api.php?key=free&appid=0&msg=%s", msg);
        String text = HttpUtils.getUrlAsString(url);
        Log.i("QingyunRobot", "url:" + url + "\nresult:" + text);
        // An empty response means the request failed or returned nothing, and is reported as null.
        if (!StringUtils.isEmpty(text)) {
            try {
                JSONObject json = new JSONObject(text);
                int result = json.optInt("result");
                String content = json.optString("content");
                // Only result code 0 counts as success.
                if (result != 0) {
                    return null;
                }
                if (!StringUtils.isEmpty(content)) {
                    content = content.replace("{br}", "\n"); // 替换为换行
                }
                return content;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private String encodeMsg(String msg) {
        // msg必须是经过utf8编码后的内容，且“+”请使用“%252B”代替，“/”请使用“%252F”代替
        try {
            String keyword = URLEncoder.encode(msg, "utf-8");
            // The service wants '+' and '/' encoded twice, so only their %2B and %2F codes are
            // re-escaped. For example "a+b" encodes to "a%2Bb" and becomes "a%252Bb". Spaces stay
            // as '+'.
            keyword = keyword.replace("%2B", "%252B");
            keyword = keyword.replace("%2F", "%252F");
            return keyword;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If UTF-8 encoding is unavailable the raw message is sent unencoded.
        return msg;
    }

}
