/*
 * Holds the contact fields read from a business card, each set and read through a plain setter and
 * getter, with the recognized text lines kept alongside. Both lists are stored and returned as the
 * same objects, so a caller that changes a returned list changes the contact's.
 */
package com.dorbemex.ocr;

import java.util.List;

/**
 * 名片中的联系人信息
 */
public class ContactInfo {

    private String mName;

    /**
     * Each entry pairs a type label with the number text, as ContactsOcrTest reads them.
     */
    private List<PhoneNumber> mNumberList;

    private String mAddress;

    private String mEmail;

    private String mCompany;

    private String mTitle;

    private String mWebsite;

    /** 识别出的原始文本 */
    private List<TextInfo> mRecognizedText;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setNumberList(List<PhoneNumber> numberList) {
        mNumberList = numberList;
    }

    public List<PhoneNumber> getNumberList() {
        return mNumberList;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public String getCompany() {
        return mCompany;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setRecognizedText(List<TextInfo> recognizedText) {
        mRecognizedText = recognizedText;
    }

    public List<TextInfo> getRecognizedText() {
        return mRecognizedText;
    }
}
