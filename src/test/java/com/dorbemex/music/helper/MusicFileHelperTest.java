/*
 * Checks that isMediaFile accepts mp3 regardless of case, rejects wma even though isWMAFile
 * recognizes it, and returns false for null.
 */
package com.dorbemex.music.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class MusicFileHelperTest {

    @Test
    public void onlyMp3IsAMediaFile() {
        assertTrue(MusicFileHelper.isMediaFile(new File("a.MP3")));
        File wma = new File("b.wma");
        assertTrue(MusicFileHelper.isWMAFile(wma));
        assertFalse(MusicFileHelper.isMediaFile(wma));
        assertFalse(MusicFileHelper.isMediaFile(null));
    }
}
