/*
 * Searches a music site for songs matching a keyword and turns the result page into MusicInfo
 * objects. search builds a GBK form-encoded query from fixed parameters plus the keyword and page,
 * then fetches the HTML. getSongParseHtml then pulls the link, title, artist and album out of each
 * param attribute the regex matches. A failed fetch gives null, while a page with no matches gives
 * an empty list.
 */
package com.dorbemex.music.provider;

import com.dorbemex.http.HttpUtils;
import com.dorbemex.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * sogou music provider (dep)
 */
@Deprecated
public class SogouMusic implements IMusicProvider {

    private static final String TAG = SogouMusic.class.getSimpleName();

    private static final String URL = "http://mp3.sogou.com";

    private static final String PATH_MUSIC = "/music.so";

    // 搜索参数使用GBK编码
    private static final String DEFAULT_ENCODING = "GBK";

    /**
     * Reads a #-delimited list inside a param attribute: a number, the literal 2, a stream link
     * with a fixed prefix (group 1), the title (group 2), a number, the artist (group 3), a
     * number, then the album (group 4). Each lazy group stops at the next "#,".
     */
    private static final String PATTERN = "param=\"\\[#\\d+?#,#2#,#(http://cc.stream.qqmusic.qq.com/.*?)#,#(.*?)#,#\\d+?#,#(.*?)#,#\\d+?#,#(.*?)#,";

    // 依次抽取链接、歌名、歌手、专辑
    private static final Pattern MUSIC_PATTERN = Pattern.compile(PATTERN);

    @Override
    public List<MusicInfo> search(String keyword) {
        // Defaults to the first page.
        return search(keyword, 1);
    }

    @Override
    public List<MusicInfo> search(String keyword, int page) {
        String url = URL + PATH_MUSIC + "?" + getQuery(keyword, page);
        Log.d(TAG, "buildSearchUrl " + "url = " + url);
        if (null != url) {
            String result = HttpUtils.getUrlAsString(url);
            if (result != null) {
                return getSongParseHtml(result);
            }
        }
        return null;
    }

    private static String getQuery(String keyword, int page) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("st", "1"));
        params.add(new BasicNameValuePair("query", keyword));
        params.add(new BasicNameValuePair("debug", "null"));
        params.add(new BasicNameValuePair("comp", "1"));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        // 限制返回的数据长度
        params.add(new BasicNameValuePair("len", String.valueOf(30)));
        // Form-encodes the pairs in list order, joined by '&', with GBK for non-ASCII text; for
        // example, the keyword "a b" becomes query=a+b.
        return URLEncodedUtils.format(params, DEFAULT_ENCODING);
    }

    // 通过正则表达式抽取出歌曲信息
    private static List<MusicInfo> getSongParseHtml(String content) {
        List<MusicInfo> list = new ArrayList<MusicInfo>(30);
        final Matcher m = MUSIC_PATTERN.matcher(content);
        while (m.find()) {
            final MusicInfo song = new MusicInfo();
            // Groups map to fields in pattern order, so the link, which is group 1, is set last.
            song.setTitle(m.group(2));
            song.setArtist(m.group(3));
            song.setAlbum(m.group(4));
            song.setLink(m.group(1));
            Log.v(TAG, "Sogou::" + "title:" + song.getTitle() + ",artist:" + song.getArtist() + ",album:"
                    + song.getAlbum());
            list.add(song);
        }
        return list;
    }

    public static void main(String[] args) {
        List<MusicInfo> list = new SogouMusic().search("刘德华");
        if (list == null) {
            return;
        }
        for (MusicInfo info : list) {
            Log.d("SogouMusicProvider", info.getTitle());
            Log.d("SogouMusicProvider", info.getLink());
        }
    }
}
