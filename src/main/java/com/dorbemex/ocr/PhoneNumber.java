/*
 * Holds one contact number with its kind (telephone, fax or mobile) and converts it to and from a
 * JSON object with the keys "type" and "number". Both fields are final, so an instance never
 * changes after construction.
 */
package com.dorbemex.ocr;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话号码
 */
public class PhoneNumber {

    /**
     * 电话
     */
    public static final String TYPE_TEL = "电话";

    /**
     * 传真
     */
    public static final String TYPE_FAX = "传真";

    /**
     * 移动号码
     */
    public static final String TYPE_MOBILE = "手机";

    private static final String KEY_TYPE = "type";
    private static final String KEY_NUMBER = "number";

    /**
     * 电话, 传真
     */
    public final String mType;

    /**
     * 号码, 包括分割号码
     */
    public final String mNumber;

    public PhoneNumber(String type, String number) {
        mType = type;
        mNumber = number;
    }

    /**
     * A JSONException from put is printed and swallowed, so the object may be returned incomplete.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_TYPE, mType);
            jsonObject.put(KEY_NUMBER, mNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static PhoneNumber parseNumber(JSONObject jsonObject) {
        if (jsonObject != null) {
            // optString yields an empty string for a missing key, so a partial JSON object still
            // produces a PhoneNumber; only a null object gives null.
            String type = jsonObject.optString(KEY_TYPE);
            String number = jsonObject.optString(KEY_NUMBER);
            return new PhoneNumber(type, number);
        }
        return null;
    }

}
