/*
 * Decides from the file-name extension, ignoring case, whether a file is a music file; isMediaFile
 * accepts only mp3, and isWMAFile is a separate check that it does not use.
 */
package com.dorbemex.music.helper;

import com.dorbemex.file.FileUtils;

import java.io.File;

/**
 * Music file helper.
 */
public class MusicFileHelper {

    // mp3
    private static final String MP3 = "mp3";

    // wma
    private static final String WMA = "wma";

    /**
     * Check the media file.
     */
    public static boolean isMediaFile(File file) {
        // The null check happens here because isMP3File passes the file straight to getExtension.
        if (file == null) {
            return false;
        }
        return MusicFileHelper.isMP3File(file);
    }

    public static boolean isMP3File(File file) {
        String suffix = FileUtils.getExtension(file);
        return MP3.equalsIgnoreCase(suffix);
    }

    public static boolean isWMAFile(File file) {
        String suffix = FileUtils.getExtension(file);
        return WMA.equalsIgnoreCase(suffix);
    }
}
