/*
 * Maps the top-level listing reply to its error fields, timestamp and a Data object; Main.query
 * parses every reply through it.
 */
package com.dorbemex.petchain.model;

import org.json.JSONObject;

public class JsonRootClass {

    private String mErrorNo;
    private Data mData;
    private String mErrorMsg;
    private String mTimestamp;

    /**
     * A null input gives null. Missing strings become "", and getData is null when the reply has
     * no "data" object, a case Main.query does not check.
     */
    public static JsonRootClass parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JsonRootClass item = new JsonRootClass();
        item.mErrorNo = json.optString("errorNo");
        item.mData = Data.parse(json.optJSONObject("data"));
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

    public void setData(Data Data) {
        this.mData = Data;
    }

    public Data getData() {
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
