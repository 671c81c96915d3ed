/*
 * Searches QQ Music's JSONP search endpoint and turns each hit into a MusicInfo. search builds the
 * query through HttpRequesterBuilder, cuts the JSON out of the reply with JsonUtils.findJsonString
 * and walks data.song.list. For every song it makes one more request through getSongLink to build
 * a download link and a size lookup through HttpUtils.getLength, so a page of n songs costs 1 + 2n
 * network calls. addParam and addHeader add the query parameters and headers shared by the three
 * request builders.
 */
package com.dorbemex.music.provider;

import com.dorbemex.log.Log;
import com.dorbemex.net.HttpRequester;
import com.dorbemex.net.HttpRequesterBuilder;
import com.dorbemex.net.HttpUtils;
import com.dorbemex.text.JsonUtils;
import com.dorbemex.text.StringUtils;
import com.dorbemex.utils.RandomUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * https://y.qq.com/
 */
public class QQMusic implements IMusicProvider {

    /**
     * Charset given to urlEncoding in getSongLink and getOneSongInfo; search uses utf-8 instead.
     */
    private static final String DEFAULT_ENCODING = "GBK";
    /**
     * Songs asked for per page, sent as the n parameter.
     */
    private static final int PAGE_LENGTH = 20;

    @Override
    public List<MusicInfo> search(String title) {
        // The one-argument form always asks for page 1.
        return search(title, 1);
    }

    @Override
    public List<MusicInfo> search(String title, int page) {
        String url = "https://c.y.qq.com/soso/fcgi-bin/client_search_cp";
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.baseUrl(url);
        builder.urlParam("ct", "24");
        builder.urlParam("qqmusic_ver", "1298");
        builder.urlParam("new_json", "1");
        builder.urlParam("remoteplace", "txt.yqq.song");
        // A new random searchid is generated on every call.
        builder.urlParam("searchid", RandomUtils.randomNumber(17));
        builder.urlParam("t", "0");
        builder.urlParam("aggr", "1");
        builder.urlParam("cr", "1");
        builder.urlParam("catZhida", "1");
        builder.urlParam("lossless", "0");
        builder.urlParam("flag_qc", "0");
        // Page number is passed through unchanged as p.
        builder.urlParam("p", String.valueOf(page));
        builder.urlParam("n", String.valueOf(PAGE_LENGTH));
        builder.urlParam("w", title);// keyword
        builder.urlParam("g_tk", "5381");
        // The reply comes back wrapped in this random callback name, which is why findJsonString
        // runs before parsing.
        String jsonpCallback = "MusicJsonCallback" + RandomUtils.randomNumber(16);
        builder.urlParam("jsonpCallback", jsonpCallback);
        addParam(builder);
        // The keyword is encoded as utf-8 here, unlike the GBK used by the other two requests.
        builder.urlEncoding("utf-8");
        addHeader(builder);
        HttpRequester requester = builder.build();
        String result = requester.requestAsString();
        // An empty reply gives null, not an empty list, so callers must handle both.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        result = JsonUtils.findJsonString(result);
        // new JSONObject throws JSONException when the extracted text is not a JSON object, and
        // nothing here catches it.
        JSONObject jsonObject = new JSONObject(result);
        JSONObject data = jsonObject.optJSONObject("data");
        // Each level is null-checked, so a missing data, song or list all end in the null return
        // below.
        JSONObject song = data != null ? data.optJSONObject("song") : null;
        JSONArray list = song != null ? song.optJSONArray("list") : null;
        if (list == null) {
            return null;
        }
        List<MusicInfo> infoList = new ArrayList<>();
        // Songs are handled one after another, each waiting for its link request and size lookup;
        // the result keeps the server's order.
        int length = list.length();
        for (int i = 0; i < length; i++) {
            JSONObject listItem = list.optJSONObject(i);
            // mid is the key getSongLink sends as songmid and builds the file name from.
            String mid = listItem.optString("mid");
            // getSongLink returns null when its own response is empty or holds no item. The song is
            // still added in that case.
            String link = getSongLink(mid);

            MusicInfo info = new MusicInfo();
            info.setLink(link);
            info.setTitle(listItem.optString("title"));
            info.setArtist(parseArtist(listItem));
            info.setAlbum(parseAlbum(listItem));
            // 单独的请求来获取单个歌曲的大小.
            info.setFileSize(HttpUtils.getLength(link));

            infoList.add(info);
        }

        return infoList;
    }

    /**
     * 解析歌手
     *
     * @param jsonObject
     * @return
     */
    private static String parseArtist(JSONObject jsonObject) {
        // Joins every singer name with one space: singers A and B give "A B", a single singer
        // gives just its name, and an empty array gives "".
        StringBuilder builder = new StringBuilder();
        JSONArray singer = jsonObject.optJSONArray("singer");
        int length = singer.length();
        for (int i = 0; i < length; i++) {
            JSONObject item = singer.optJSONObject(i);
            String name = item.optString("name");
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(name);
        }
        return builder.toString();
    }

    /**
     * 解析专辑名称
     *
     * @param jsonObject
     * @return
     */
    private static String parseAlbum(JSONObject jsonObject) {
        // Returns album.name, or null when there is no album object; a present album without a
        // name gives "".
        JSONObject album = jsonObject.optJSONObject("album");
        if (album != null) {
            return album.optString("name");
        }
        return null;
    }

    /**
     * 根据歌曲mid获取歌曲链接.
     *
     * @param mid
     * @return
     */
    private static String getSongLink(String mid) {
        // Requests a vkey for the song's file and formats a stream URL from the file name and that
        // vkey; returns null when the reply is empty or holds no item.
        String url = "https://c.y.qq.com/base/fcgi-bin/fcg_music_express_mobile3.fcg";
        // For mid "abc" the file name is "C400abc.m4a".
        String fileName = "C400" + mid + ".m4a";
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.baseUrl(url);
        String jsonpCallback = "MusicJsonCallback" + RandomUtils.randomNumber(16);
        builder.urlParam("g_tk", "1400579671");
        builder.urlParam("jsonpCallback", jsonpCallback);
        builder.urlParam("cid", "205361747");
        // The same random name is sent as both jsonpCallback and callback.
        builder.urlParam("callback", jsonpCallback);
        builder.urlParam("uin", "0");
        builder.urlParam("songmid", mid);
        builder.urlParam("filename", fileName);
        // The same guid value is written again into the returned URL below.
        builder.urlParam("guid", "7286222600");
        addParam(builder);
        builder.urlEncoding(DEFAULT_ENCODING);
        addHeader(builder);
        HttpRequester requester = builder.build();
        String result = requester.requestAsString();
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        result = JsonUtils.findJsonString(result);
        JSONObject jsonObject = new JSONObject(result);
        JSONObject data = jsonObject.optJSONObject("data");
        JSONArray items = data != null ? data.optJSONArray("items") : null;
        // Only the first item is read; any others are ignored.
        JSONObject item = items != null ? items.optJSONObject(0) : null;
        if (item == null) {
            return null;
        }
        // A missing vkey gives an empty string and the URL is still built with it.
        String vkey = item.optString("vkey");

        return String.format("http://dl.stream.qqmusic.qq.com/%s?vkey=%s&guid=7286222600&uin=0&fromtag=66", fileName, vkey);
    }

    /**
     * 获取单个歌曲的播放链接
     *
     * @param mid
     * @return
     */
    private static String getOneSongInfo(String mid) {
        String url = "https://c.y.qq.com/v8/fcg-bin/fcg_play_single_song.fcg";
        HttpRequesterBuilder builder = new HttpRequesterBuilder();
        builder.baseUrl(url);
        builder.urlParam("songmid", mid);
        builder.urlParam("tpl", "yqq_song_detail");
        builder.urlParam("format", "jsonp");
        builder.urlParam("callback", "getOneSongInfoCallback");
        builder.urlParam("g_tk", "5381");
        builder.urlParam("jsonpCallback", "getOneSongInfoCallback");
        addParam(builder);
        builder.urlEncoding(DEFAULT_ENCODING);
        addHeader(builder);
        HttpRequester requester = builder.build();
        String result = requester.requestAsString();
        // 截取返回结果中的有效json串
        result = JsonUtils.findJsonString(result);
        JSONObject jsonObject = new JSONObject(result);
        JSONObject urlObject = jsonObject.optJSONObject("url");
        if (urlObject == null) {
            return null;
        }
        // Logs the url object pretty-printed with an indent of 2.
        Log.d(urlObject.toString(2));
        String musicUrl = null;
        for (String key : urlObject.keySet()) {
            musicUrl = urlObject.optString(key);
            if (musicUrl != null) {
                return "http://" + musicUrl;
            }
        }
        return null;
    }

    /**
     * Headers shared by all three requests, added in each case before build().
     */
    private static void addHeader(HttpRequesterBuilder builder) {
        builder.addHeader("accept-encoding", "gzip, deflate, br");
        builder.addHeader("accept-language", "en-US,en;q=0.9");
        builder.addHeader("user-agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.132 Safari/537.36");
        builder.addHeader("accept", "*/*");
        builder.addHeader("referer", "https://y.qq.com/portal/search.html");
        builder.addHeader("authority", "c.y.qq.com");
        builder.addHeader("cookie", "YOUR_COOKIE");
    }

    /**
     * Query parameters shared by all three requests; they include format=jsonp, which is why every
     * reply goes through findJsonString.
     */
    private static void addParam(HttpRequesterBuilder builder) {
        builder.urlParam("loginUin", "0");
        builder.urlParam("hostUin", "0");
        builder.urlParam("format", "jsonp");
        builder.urlParam("inCharset", "utf8");
        builder.urlParam("outCharset", "utf-8");
        builder.urlParam("notice", "0");
        builder.urlParam("platform", "yqq");
        builder.urlParam("needNewCode", "0");
    }
}
