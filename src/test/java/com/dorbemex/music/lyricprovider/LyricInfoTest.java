/*
 * Checks that retriveLyricText keeps the text of its first download, and that saveLyricFile writes
 * that text to "artist - title.lrc" in the working directory and reports the file's absolute path
 * through getPath.
 */
package com.dorbemex.music.lyricprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs against the lyric stand-in.
 */
public class LyricInfoTest {

    @Test
    public void retriveLyricTextKeepsTheTextAndSaveLyricFileWritesArtistDashTitle() throws Exception {
        LyricInfo info = CnlyricProvider.getLyric("世界第一等").get(0);
        String text = info.retriveLyricText();
        assertTrue(text.contains("清早的街口飘着豆浆香"));
        String link = info.getLink();
        // An address with no lyric behind it; the same text still comes back, so the first
        // download is kept.
        info.setLink("http://www.cnlyric.com/LrcDown/999.lrc");
        assertEquals(text, info.retriveLyricText());

        info.setLink(link);
        info.setTitle("世界第一等");
        info.setArtist("刘德华");
        File file = new File(System.getProperty("user.dir"), "刘德华 - 世界第一等.lrc");
        try {
            info.saveLyricFile();
            assertEquals(file.getAbsolutePath(), info.getPath());
            assertEquals(text, Files.readString(file.toPath()));
        } finally {
            file.delete();
        }
    }
}
