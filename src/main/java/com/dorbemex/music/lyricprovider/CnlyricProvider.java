/*
 * Searches a lyrics site for a keyword and downloads the first matching .lrc file as text.
 * getLyricText calls getLyric, which builds a GBK-encoded search URL for a page, fetches the HTML
 * and parses up to five download links into LyricInfo objects. The first link is then fetched as
 * bytes and decoded as GBK. A failure at any step yields null, while a page with no matches yields
 * an empty list.
 */
package com.dorbemex.music.lyricprovider;

import com.dorbemex.http.HttpUtils;
import com.dorbemex.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CnlyricProvider {

    private static final String SEARCH_URL_TEMP = "http://www.cnlyric.com/search.php?k=%s&t=s&page=%d";

    private static final String DOWNLOAD_URL_TEMP = "http://www.cnlyric.com/%s";

    // 搜索参数和下载的歌词文本都使用GBK编码
    private static final String DEFAULT_ENCODING = "GBK";

    /**
     * 匹配搜索结果中以LrcDown开头、以.lrc结尾的下载链接
     */
    private static final Pattern LYRIC_PATTERN = Pattern.compile("<a href=\"(LrcDown[^\"]*\\.lrc)\"");

    // 返回的搜索结果中只保留前五条
    private static final int RESULT_COUNT = 5;

    /**
     * Prints the lyric text for a sample keyword, or null if nothing was found.
     */
    public static void main(String[] args) {
        String keyword = "世界第一等";
        String lrc = getLyricText(keyword);
        System.out.println(lrc);
    }

    /**
     * 根据歌名和歌手拼接搜索关键字
     */
    public static String buildSearchKey(String title, String artist) {
        // The title is required. For example, ("Song", "Singer") gives "Song Singer", ("Song",
        // null) gives "Song", and an empty title gives null.
        if (StringUtils.isEmpty(title)) {
            return null;
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append(title);
        if (!StringUtils.isEmpty(artist)) {
            buffer.append(" ");
            buffer.append(artist);
        }
        return buffer.toString();
    }

    /**
     * 根据关键字返回lrc歌词文本
     */
    public static String getLyricText(String query) {
        List<LyricInfo> list = getLyric(query);
        // Only the first of up to five results is downloaded; a null list and an empty list both
        // end in null.
        if (list != null && list.size() > 0) {
            LyricInfo lyricInfo = list.get(0);
            String link = lyricInfo.getLink();
            byte[] data = HttpUtils.getUrlAsByteArray(link);
            if (data != null) {
                try {
                    // 下载下来的文本内容使用GBK编码
                    return new String(data, DEFAULT_ENCODING);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    // 查询单个关键字
    public static List<LyricInfo> getLyric(String key) {
        // 默认从第一页查询起
        return getLyric(key, 1);
    }

    public static List<LyricInfo> getLyric(String key, int page) {
        if (StringUtils.isEmpty(key)) {
            return null;
        }

        // Page numbers below 1 are clamped, so 0 or -3 both request page 1.
        if (page < 1) {
            page = 1;
        }

        String url = getUrl(key, page);
        if (url != null) {
            String content = HttpUtils.getUrlAsString(url);
            if (content != null) {
                return parseLyric(content);
            }
        }
        return null;
    }

    // 解析出的搜索结果,限制总数为RESULT_COUNT
    private static List<LyricInfo> parseLyric(String content) {
        List<LyricInfo> list = new ArrayList<LyricInfo>(RESULT_COUNT);

        Matcher m = LYRIC_PATTERN.matcher(content);
        // Links are kept in page order, and once five are collected the loop stops, so no sixth
        // match is ever added.
        while (m.find() && list.size() < RESULT_COUNT) {
            LyricInfo lyricInfo = new LyricInfo();
            String downloadPath = m.group(1);
            lyricInfo.setLink(buildDownloadUrl(downloadPath));
            list.add(lyricInfo);
        }
        return list;
    }

    private static String buildDownloadUrl(String link) {
        // The relative path, such as LrcDown/abc.lrc, is appended to the site root after a slash.
        return String.format(DOWNLOAD_URL_TEMP, link);
    }

    private static String getUrl(String key, int page) {
        try {
            // In GBK each Chinese character becomes two percent-escaped bytes; if this fails,
            // getLyric sees null and returns null.
            String query = URLEncoder.encode(key, DEFAULT_ENCODING);
            return String.format(SEARCH_URL_TEMP, query, page);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
