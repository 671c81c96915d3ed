package com.dorbemex.text;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具
 */
public class JsonUtils {

    /**
     * Null when the text is empty or is not a JSON object.
     */
    public static JSONObject asJsonObject(String text) {
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 截取JSONP回复中的JSON串, 如 callback({...}) 中的 {...}; 没有时原样返回
     */
    public static String findJsonString(String text) {
        if (text == null) {
            return null;
        }
        int start = text.indexOf('{');
        int end = text.lastIndexOf('}');
        if (start < 0 || end < start) {
            return text;
        }
        return text.substring(start, end + 1);
    }
}
