/*
 * Holds the "img" and "seed" strings from a captcha reply's data object.
 */
package com.dorbemex.petchain.model;

import org.json.JSONObject;

public class ImageData {

    private String mImg;
    private String mSeed;

    /**
     * A null input gives null, and a missing key gives "" rather than null.
     */
    public static ImageData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ImageData data = new ImageData();
        data.mImg = json.optString("img");
        data.mSeed = json.optString("seed");
        return data;
    }


    public void setImg(String Img) {
        this.mImg = Img;
    }

    public String getImg() {
        return mImg;
    }

    public void setSeed(String Seed) {
        this.mSeed = Seed;
    }

    public String getSeed() {
        return mSeed;
    }

}
