/*
 * Holds one market listing as parsed from an element of the "petsOnSale" array. Main reads amount
 * for its price filter and uses petId and validCode to build the detail link. The other fields are
 * only stored and exposed through getters and setters.
 */
package com.dorbemex.petchain.model;

import org.json.JSONObject;

public class PetsOnSaleItem {

    private int mGeneration;
    private int mBirthType;
    private int mMutation;
    private String mAmount;
    private String mPetId;
    private String mBgColor;
    private String mPetUrl;
    private String mValidCode;
    private int mPetType;
    private int mRareDegree;
    private String mId;
    private String mDesc;

    /**
     * A null input gives null, and Data.parse skips such entries. Missing or non-numeric int
     * fields become 0, and missing strings become "", so no field is ever null after parsing.
     */
    public static PetsOnSaleItem parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PetsOnSaleItem item = new PetsOnSaleItem();
        item.mGeneration = json.optInt("generation");
        item.mBirthType = json.optInt("birthType");
        item.mMutation = json.optInt("mutation");
        // The price is stored as a string, and optString turns a numeric JSON amount into its text
        // form. Main parses it to a double with StringParser before comparing it against 1500.
        item.mAmount = json.optString("amount");
        item.mPetId = json.optString("petId");
        item.mBgColor = json.optString("bgColor");
        item.mPetUrl = json.optString("petUrl");
        // validCode goes together with petId into the detail link that Main builds, so both must
        // come from the same listing.
        item.mValidCode = json.optString("validCode");
        item.mPetType = json.optInt("petType");
        item.mRareDegree = json.optInt("rareDegree");
        item.mId = json.optString("id");
        item.mDesc = json.optString("desc");
        return item;
    }


    public void setGeneration(int Generation) {
        this.mGeneration = Generation;
    }

    public int getGeneration() {
        return mGeneration;
    }

    public void setBirthType(int BirthType) {
        this.mBirthType = BirthType;
    }

    public int getBirthType() {
        return mBirthType;
    }

    public void setMutation(int Mutation) {
        this.mMutation = Mutation;
    }

    public int getMutation() {
        return mMutation;
    }

    public void setAmount(String Amount) {
        this.mAmount = Amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setPetId(String PetId) {
        this.mPetId = PetId;
    }

    public String getPetId() {
        return mPetId;
    }

    public void setBgColor(String BgColor) {
        this.mBgColor = BgColor;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public void setPetUrl(String PetUrl) {
        this.mPetUrl = PetUrl;
    }

    public String getPetUrl() {
        return mPetUrl;
    }

    public void setValidCode(String ValidCode) {
        this.mValidCode = ValidCode;
    }

    public String getValidCode() {
        return mValidCode;
    }

    public void setPetType(int PetType) {
        this.mPetType = PetType;
    }

    public int getPetType() {
        return mPetType;
    }

    public void setRareDegree(int RareDegree) {
        this.mRareDegree = RareDegree;
    }

    public int getRareDegree() {
        return mRareDegree;
    }

    public void setId(String Id) {
        this.mId = Id;
    }

    public String getId() {
        return mId;
    }

    public void setDesc(String Desc) {
        this.mDesc = Desc;
    }

    public String getDesc() {
        return mDesc;
    }

}
