/*
 * Checks the song search. Each result carries title, artist, album, a download link with a vkey
 * parameter and the file size, and results come twenty to a page. An empty key gives null, and a
 * song with no file keeps a null link and a size of -1.
 */
package com.dorbemex.music.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Runs against the song search stand-ins; the songs are in stubs/data/songs.tsv (12 by 刘德华 and
 * 10 by 张学友).
 */
public class QQMusicTest {

    @Test
    public void searchListsTheArtistsSongsWithVkeyLinkAndSize() {
        List<MusicInfo> songs = new QQMusic().search("刘德华");
        assertEquals(12, songs.size());
        MusicInfo song = songs.get(4);
        assertEquals("冰雨", song.getTitle());
        assertEquals("刘德华", song.getArtist());
        assertEquals("忘情水", song.getAlbum());
        assertTrue(song.getLink(), song.getLink().startsWith("http://dl.stream.qqmusic.qq.com/C40000rT5ZAfFtqv1k.m4a?vkey="));
        assertEquals(5353212, song.getFileSize());
    }

    @Test
    public void pageTwoGoesOnWherePageOneStopped() {
        QQMusic music = new QQMusic();
        // The two artists have 22 songs together: 20 on page one, leaving 2 for page two.
        assertEquals(20, music.search("刘德华 张学友").size());
        List<MusicInfo> second = music.search("刘德华 张学友", 2);
        assertEquals(2, second.size());
        assertEquals("饿狼传说", second.get(0).getTitle());
    }

    @Test
    public void anErrorReplyGivesNullAndASongWithNoFileIsListedWithoutLink() {
        QQMusic music = new QQMusic();
        // An empty key gets an error reply, hence null rather than an empty list.
        assertNull(music.search(""));
        List<MusicInfo> songs = music.search("黎明");
        assertEquals(1, songs.size());
        assertEquals("那有一天不想你", songs.get(0).getTitle());
        assertNull(songs.get(0).getLink());
        assertEquals(-1, songs.get(0).getFileSize());
    }
}
