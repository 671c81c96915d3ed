/*
 * Maps the captcha reply to its error fields, timestamp and an ImageData object; Main.genCode
 * calls it.
 */
package com.dorbemex.petchain.model;

import org.json.JSONObject;

public class GenCodeResult {

    private String mErrorNo;
    private ImageData mData;
    private String mErrorMsg;
    private String mTimestamp;

    /**
     * A null input gives null. Missing string fields become "" through optString, and the data is
     * null when the reply has no "data" object.
     */
    public static GenCodeResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GenCodeResult item = new GenCodeResult();
        item.mErrorNo = json.optString("errorNo");
        // ImageData.parse returns null for a missing object, so callers must check getData before
        // reading img or seed.
        item.mData = ImageData.parse(json.optJSONObject("data"));
        item.mErrorMsg = json.optString("errorMsg");
        item.mTimestamp = json.optString("timestamp");
        return item;
    }

    public void setErrorNo(String ErrorNo) {
        this.mErrorNo = ErrorNo;
    }

    public String getErrorNo() {
        return mErrorNo;
    }

    public void setData(ImageData Data) {
        this.mData = Data;
    }

    public ImageData getData() {
        return mData;
    }

    public void setErrorMsg(String ErrorMsg) {
        this.mErrorMsg = ErrorMsg;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setTimestamp(String Timestamp) {
        this.mTimestamp = Timestamp;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

}
