/*
 * Checks that a keyword built from title and artist yields the first matching album's large cover,
 * and that an unknown album yields null. Also checks how getKeyword trims the artist.
 */
package com.dorbemex.music.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Runs against the album cover stand-in, which answers a search only with the cookie it handed out.
 */
public class DoubanCoverApiTest {

    @Test
    public void coverAddressIsTheLargeImageOfTheFirstMatchingAlbum() {
        String keyword = DoubanCoverApi.getKeyword("冰雨", "刘德华", "忘情水");
        assertEquals("http://img5.douban.com/lpic/s2683894.jpg", DoubanCoverApi.getCoverAddrFromDouban(keyword));
        assertNull(DoubanCoverApi.getCoverAddrFromDouban("没有这张专辑"));
    }

    @Test
    public void getKeywordUsesTheAlbumOnlyWhenTitleIsNull() {
        assertEquals("Band Song", DoubanCoverApi.getKeyword("Song", " Band ", "X"));
        assertEquals("刘德华 中国人", DoubanCoverApi.getKeyword(null, "刘德华", "中国人"));
        // A blank title is not null, so the album is not used and only the trimmed artist remains.
        assertEquals("刘德华", DoubanCoverApi.getKeyword(" ", "刘德华", "中国人"));
    }
}
