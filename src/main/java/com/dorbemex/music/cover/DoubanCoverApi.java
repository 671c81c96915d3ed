/*
 * Finds an album cover image URL by searching a music site. getCoverAddrFromDouban first makes
 * sure a session cookie is available. It then fetches the search result page with that cookie and
 * takes the first small cover link, rewritten to point at the large image. The cookie is requested
 * once from the site's home page and cached in a static field that every later call shares, so
 * only the first successful call makes that extra request. getKeyword builds the search text from
 * the artist plus the title or the album.
 */
package com.dorbemex.music.cover;

import com.dorbemex.http.HttpRequester;
import com.dorbemex.http.HttpUtils;
import com.dorbemex.text.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

/**
 * Retrieve cover info from douban.com
 */
public class DoubanCoverApi {

    private static final String DEFAULT_ENCODING = "UTF-8";

    private static final String DOUBAN_SEARCH_API = "http://music.douban.com/subject_search?search_text=%s&cat=1003";

    /**
     * The lazy .*? together with the spic/s<digits>.jpg ending matches only small cover images;
     * group 1 is the full image URL without the surrounding quotes.
     */
    private static final Pattern DOUBAN_COVER_PATTERN = Pattern
            .compile("<img src=\"(http://.*?\\.douban\\.com/spic/s\\d+\\.jpg)\"");

    private static final String COOKIE_URL = "http://music.douban.com";

    /**
     * Holds only the name=value part of the first Set-Cookie header; it is null until ensureCookie
     * succeeds, and once set it is never refreshed.
     */
    private static Header sCookieHeader = null;

    /**
     * Get cover of album from douban.com
     */
    public static String getCoverAddrFromDouban(String keyword) {
        // ensure the douban cookie is valid
        if (!ensureCookie()) {
            // No search request is sent without a cookie, so null here can mean either that no
            // cover was found or that the cookie step failed.
            return null;
        }

        try {
            // The keyword is percent-encoded as UTF-8 before it goes into the search_text
            // parameter; for example, a space becomes '+'.
            String key = URLEncoder.encode(keyword, DEFAULT_ENCODING);
            String url = String.format(DOUBAN_SEARCH_API, key);
            String content = getUrlAsString(url);
            if (content == null) {
                return null;
            }
            return parseCoverLink(content);
        } catch (UnsupportedEncodingException e) {
            System.out.println("Can not encode " + keyword);
        }
        return null;
    }

    /**
     * Get cover address from html string.
     */
    private static String parseCoverLink(String html) {
        String coverAddr = null;
        if (html != null && html.length() > 0) {
            Matcher matcher = DOUBAN_COVER_PATTERN.matcher(html);
            if (matcher.find()) {
                coverAddr = matcher.group(1);
                // Only the first "spic" is replaced, so .../spic/s123.jpg becomes
                // .../lpic/s123.jpg while the file name stays the same.
                coverAddr = coverAddr.replaceFirst("spic", "lpic");
            }
        }
        return coverAddr;
    }

    /**
     * Get content as string.
     */
    private static String getUrlAsString(String url) {
        try {
            HttpRequester.Builder builder = new HttpRequester.Builder(url);
            builder.keepAlive(false);
            // Callers reach this point only after ensureCookie returned true, so the cached header
            // is already set.
            builder.addHeader(sCookieHeader);
            HttpRequester httpRequester = builder.build();
            HttpResponse response = httpRequester.request();
            // An IOException from any step in this block is printed and turns into a null result.
            HttpUtils.checkResult(response);
            return HttpUtils.getEntityAsString(response.getEntity());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean ensureCookie() {
        if (sCookieHeader != null) {
            return true;
        }
        Header header = getCookie();
        if (header == null) {
            return false;
        }
        String value = header.getValue();
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        // A value like "bid=abc; Path=/" splits so that arr[0] is "bid=abc", the only part sent
        // back; a value of just ";" splits into an empty array, which the length check rejects.
        String[] arr = value.split(";");
        if (arr != null && arr.length > 0) {
            String cookie = arr[0];
            sCookieHeader = new BasicHeader("Cookie", cookie);
            return true;
        }
        return false;
    }

    private static Header getCookie() {
        HttpRequester.Builder builder = new HttpRequester.Builder(COOKIE_URL);
        builder.keepAlive(false);
        HttpRequester httpRequester = builder.build();
        try {
            HttpResponse httpResponse = httpRequester.request();
            Header header = httpResponse.getFirstHeader("Set-Cookie");
            // Consumes the response body because only the header is needed.
            HttpUtils.consume(httpResponse);
            return header;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins the artist and the title with one space, using the album instead only when the title
     * is null. For example, (" Hello ", " Adele ", "25") gives "Adele Hello" and (null, "Adele",
     * "25") gives "Adele 25". A blank title yields just the artist and ignores the album.
     */
    public static String getKeyword(String title, String artist, String album) {
        StringBuilder buffer = new StringBuilder();
        if (artist != null) {
            artist = artist.trim();
            if (artist.length() > 0) {
                buffer.append(artist);
            }
        }

        if (title != null) {
            title = title.trim();
            if (title.length() > 0) {
                if (buffer.length() > 0) {
                    buffer.append(' ');
                }
                buffer.append(title.trim());
            }
        } else if (album != null && album.trim().length() > 0) {
            if (buffer.length() > 0) {
                buffer.append(' ');
            }
            buffer.append(album.trim());
        }
        return buffer.toString().trim();
    }
}
