/*
 * Holds one OCR text line with its bounding box in pixel edges, built from a JSON result whose
 * "rect" gives left, top, width and height.
 */
package com.dorbemex.ocr;

import org.json.JSONObject;

/**
 * OCR的识别结果
 */
public class TextInfo {

    private String mWord;

    public int left;
    public int top;
    public int right;
    public int bottom;

    public void setWord(String word) {
        this.mWord = word;
    }

    public String getWord() {
        return mWord;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(mWord);
        return builder.toString();
    }

    public static TextInfo parseJson(JSONObject textJson) {

        JSONObject rectJson = textJson.optJSONObject("rect");
        int left = rectJson.optInt("left");
        int top = rectJson.optInt("top");

        int width = rectJson.optInt("width");
        int height = rectJson.optInt("height");
        String word = textJson.optString("word");

        TextInfo info = new TextInfo();
        info.mWord = word;
        info.left = left;
        info.top = top;
        // Width and height are turned into edges, e.g. left 10 and width 50 give right 60; a
        // missing rect key reads as 0.
        info.right = left + width;
        info.bottom = top + height;

        return info;
    }

}
