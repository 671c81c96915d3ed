/*
 * Sends POST requests to a cloud file REST endpoint, authenticated by the ACCESS_TOKEN URL
 * parameter. upload sends a local file as the multipart part "uploaded" under ROOT_PATH. addTask
 * asks the service to fetch a remote URL into save_path itself. Both print the raw response text
 * and return nothing, so callers cannot see failures.
 */
package com.dorbemex.pcs;

import com.dorbemex.net.HttpRequester;
import com.dorbemex.net.HttpRequesterBuilder;

import java.io.File;

/**
 * 百度云帮助类, 离线下载
 */
@Deprecated
public class PCSHelper {

    private static final String ROOT_PATH = "/apps/pcstest_oauth";
    // 用户access_token
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    public static void main(String[] args) {
        String dest = "/apps/pcstest_oauth/fdsa.jpg";
        // The destination already includes ROOT_PATH because addTask, unlike upload, does not
        // prefix it.
        addTask("http://news.xinhuanet.com/finance/2015-11/14/128428043_14474616263051n.jpg", dest);
    }

    public static void upload(String src, String dest) {
        File fileToUpload = new File(src);
        // File.length() is 0 for a missing or empty file, so both cases return silently without a
        // request.
        if (fileToUpload.length() <= 0) {
            return;
        }
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.method("POST");
        builder.url("https://pcs.baidu.com/rest/2.0/pcs/file");
        builder.urlParam("method", "upload");
        builder.urlParam("access_token", ACCESS_TOKEN);
        // The dest argument here is relative to ROOT_PATH.
        builder.urlParam("path", ROOT_PATH + dest);
        builder.addFilePart("uploaded", fileToUpload);
        HttpRequester requester = builder.build();
        String result = requester.requestAsString();
        System.out.println(result);
    }

    public static void addTask(String sourceUrl, String dest) {
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.method("POST");
        builder.url("https://pcs.baidu.com/rest/2.0/pcs/file");
        builder.urlParam("method", "add_task");
        builder.urlParam("access_token", ACCESS_TOKEN);
        // Used as given, so it must be a full remote path.
        builder.urlParam("save_path", dest);
        builder.urlParam("source_url", sourceUrl);
        HttpRequester requester = builder.build();
        String result = requester.requestAsString();
        System.out.println(result);
    }

}
