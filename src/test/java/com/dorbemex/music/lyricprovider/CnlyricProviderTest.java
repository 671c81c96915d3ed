/*
 * Checks the lyric search. buildSearchKey joins title and artist with a space, and getLyricText
 * returns the first hit's text decoded from GBK. getLyric keeps five of the six matching hits,
 * each with a full .lrc address. Page 0 behaves as page 1.
 */
package com.dorbemex.music.lyricprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Runs against the lyric stand-in, whose lyrics are in stubs/data/lyrics (six by 刘德华).
 */
public class CnlyricProviderTest {

    private static List<String> links(List<LyricInfo> hits) {
        return hits.stream().map(LyricInfo::getLink).collect(Collectors.toList());
    }

    @Test
    public void getLyricTextGivesTheFirstHitDecodedFromGbk() {
        String key = CnlyricProvider.buildSearchKey("世界第一等", "刘德华");
        assertEquals("世界第一等 刘德华", key);
        assertTrue(CnlyricProvider.getLyricText(key).contains("清早的街口飘着豆浆香"));
    }

    @Test
    public void getLyricKeepsFiveHitsWithFullDownloadAddresses() {
        List<LyricInfo> hits = CnlyricProvider.getLyric("刘德华");
        assertEquals(5, hits.size());
        for (String link : links(hits)) {
            assertTrue(link, link.matches("http://www\\.cnlyric\\.com/LrcDown/\\d+\\.lrc"));
        }
    }

    @Test
    public void pageZeroActsAsPageOneAndEmptyOrUnknownKeysFindNothing() {
        assertEquals(links(CnlyricProvider.getLyric("刘德华", 1)), links(CnlyricProvider.getLyric("刘德华", 0)));
        // An empty key gives null, while an unknown key gives an empty list.
        assertNull(CnlyricProvider.getLyric(""));
        assertNull(CnlyricProvider.buildSearchKey("", "刘德华"));
        assertTrue(CnlyricProvider.getLyric("没有这首歌").isEmpty());
    }
}
