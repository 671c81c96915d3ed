/*
 * Sends an image to Baidu's OCR endpoint and turns the recognised text into TextInfo objects.
 * ocrImage reads a file, Base64-encodes it with the NO_WRAP flag, sends it through requestOcr and
 * parses each entry of the retData array with TextInfo.parseJson. requestOcr builds a form POST
 * carrying the apikey header, fixed recognition options and the image field, and returns the raw
 * reply text. main sends the embedded IMAGE_DATA string through requestOcr and logs the reply.
 */
package com.dorbemex.ocr;

import com.dorbemex.file.FileUtils;
import com.dorbemex.log.Log;
import com.dorbemex.net.HttpRequester;
import com.dorbemex.net.HttpRequesterBuilder;
import com.dorbemex.security.base64.Base64;
import com.dorbemex.text.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Baidu OCR 文字识别
 */
public class BaiduOcr {

    private static final String URL = "http://apis.baidu.com/apistore/idlocr/requestOcr";
    private static final String API_KEY = "YOUR_API_KEY";
    private static final String IMAGE_DATA = "/9j/4AAQSkZJRgABAQEAYABgAAD/2wBDABMNDxEPDBMREBEWFRMXHTAfHRsbHTsqLSMwRj5KSUU+RENNV29eTVJpU0NEYYRiaXN3fX59S12Jkoh5kW96fXj/2wBDARUWFh0ZHTkfHzl4UERQeHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHh4eHj/wAARCAAfACEDAREAAhEBAxEB/8QAGAABAQEBAQAAAAAAAAAAAAAAAAQDBQb/xAAjEAACAgICAgEFAAAAAAAAAAABAgADBBESIRMxBSIyQXGB/8QAFAEBAAAAAAAAAAAAAAAAAAAAAP/EABQRAQAAAAAAAAAAAAAAAAAAAAD/2gAMAwEAAhEDEQA/APawEBAQEBAgy8i8ZTVV3UY6V1eU2XoWDDZB19S646Gz39w9fkKsW1r8Wm2yo1PYis1be0JG9H9QNYCAgc35Cl3yuVuJZl0cB41rZQa32dt2y6OuOiOxo61vsLcVblxaVyXD3hFFjL6La7I/sDWAgICAgICB/9k=";

    /**
     * Never returns null: any exception from reading, encoding, the request or parsing is caught
     * and printed, and the caller gets the list as filled so far, often empty.
     */
    public static List<TextInfo> ocrImage(String path) {
        List<TextInfo> list = new ArrayList<>();
        try {
            byte[] input = FileUtils.readFileBytes(new File(path));
            String imageText = Base64.encodeToString(input, Base64.NO_WRAP);
            String result = requestOcr(imageText);
            Log.v("OcrApi", "postResult:" + result);
            // A reply that asJsonObject cannot turn into an object leaves the list empty.
            JSONObject jsonObject = JsonUtils.asJsonObject(result);
            if (jsonObject != null) {
                int errNum = jsonObject.optInt("errNum");// 0
                String errMsg = jsonObject.optString("errMsg");// SUCCESS
                String querySign = jsonObject.optString("querySign");
                // A reply without a retData array also yields an empty list.
                JSONArray ret = jsonObject.optJSONArray("retData");
                if (ret != null) {
                    for (int i = 0; i < ret.length(); i++) {
                        JSONObject textJson = ret.optJSONObject(i);
                        // Each parsed entry is added as returned, in the order of retData.
                        TextInfo info = TextInfo.parseJson(textJson);
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * imageText must already be Base64 text; it is sent as the image form field beside the fixed
     * options.
     */
    public static String requestOcr(String imageText) {
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.url(URL);
        builder.method("POST");
        builder.addHeader("apikey", API_KEY);
        builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
        builder.postParam("fromdevice", "android");
        builder.postParam("clientip", "10.10.10.0");
        builder.postParam("detecttype", "LocateRecognize");
        builder.postParam("languagetype", "CHN_ENG");
        builder.postParam("imagetype", "1");
        builder.postParam("image", imageText);
        builder.postParamEncoding("NONE");
        builder.keepAlive(false);
        HttpRequester requester = builder.build();
        // Returns the raw body without checking errNum, so callers must parse it themselves.
        return requester.requestAsString();
    }

    public static void main(String[] args) {
        String result = requestOcr(IMAGE_DATA);
        Log.v("TAG", "postResult:" + result);
    }

}
