/*
 * Checks that the older song search decodes the GBK page and returns all twelve songs of the
 * artist, each with its artist and a stream link, and that the first has the expected title and
 * album.
 */
package com.dorbemex.music.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Runs against the older song search stand-in.
 */
public class SogouMusicTest {

    @Test
    public void searchParsesEverySongOfTheGbkPage() {
        List<MusicInfo> songs = new SogouMusic().search("刘德华");
        assertEquals(12, songs.size());
        for (MusicInfo song : songs) {
            assertEquals("刘德华", song.getArtist());
            assertTrue(song.getLink(), song.getLink().startsWith("http://cc.stream.qqmusic.qq.com/"));
        }
        assertEquals("世界第一等", songs.get(0).getTitle());
        assertEquals("世界第一等", songs.get(0).getAlbum());
    }
}
