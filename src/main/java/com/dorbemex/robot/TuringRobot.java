package com.dorbemex.robot;

import com.dorbemex.log.Log;
import com.dorbemex.net.HttpUtils;
import com.dorbemex.text.JsonUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 图灵机器人接口, http://www.tuling123.com/
 */
public class TuringRobot implements Robot {

    // 文本类回复的代码
    private static final int CODE_TEXT = 100000;

    @Override
    public String talk(String msg) {
        String url = "http://www.tuling123.com/openapi/api?key=YOUR_API_KEY&info="
                + URLEncoder.encode(msg, StandardCharsets.UTF_8);
        String text = HttpUtils.getUrlAsString(url);
        Log.i("TuringRobot", "url:" + url + "\nresult:" + text);
        JSONObject json = JsonUtils.asJsonObject(text);
        // Any other code, or no reply, gives null so that RobotCenter asks the next robot.
        if (json == null || json.optInt("code") != CODE_TEXT) {
            return null;
        }
        return json.optString("text");
    }

}
