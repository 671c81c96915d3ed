/*
 * Holds one lyric result's metadata, download link, cached text and saved-file path.
 * retriveLyricText downloads the text from mLink once and caches it in mLrcText. saveLyricFile
 * reuses that cache, writes it to "<artist> - <title>.lrc" in the user directory and records the
 * absolute path.
 */
package com.dorbemex.music.lyricprovider;

import com.dorbemex.file.FileUtils;
import com.dorbemex.http.HttpUtils;
import com.dorbemex.text.StringUtils;

import java.io.File;

/**
 * 歌词信息
 */
public class LyricInfo {

    private String mTitle;

    private String mArtist;

    private String mAlbum;

    private String mLink;

    private String mLrcText;

    /** 保存的本地文件路径 */
    private String mPath;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setArtist(String artist) {
        mArtist = artist;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setAlbum(String album) {
        mAlbum = album;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getLink() {
        return mLink;
    }

    public void setLrcText(String lrcText) {
        mLrcText = lrcText;
    }

    public String getLrcText() {
        return mLrcText;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public String retriveLyricText() {
        // 文本尚未下载时从链接获取
        if (StringUtils.isEmpty(mLrcText) && !StringUtils.isEmpty(mLink)) {
            String result = HttpUtils.getUrlAsString(mLink);
            if (result != null) {
                mLrcText = result;
            }
        }
        return mLrcText;
    }

    /**
     * Writes the text from retriveLyricText, so a cached text is not fetched again. mPath is set
     * after writeToFile returns; with no text nothing is written and mPath stays.
     */
    public void saveLyricFile() {
        // Without a link nothing is saved, even if the text was set directly through setLrcText.
        if (!StringUtils.isEmpty(mLink)) {
            File fileToSave = getSaveFile();
            if (fileToSave != null) {
                String result = retriveLyricText();
                if (result != null) {
                    FileUtils.writeToFile(fileToSave, result);
                    mPath = fileToSave.getAbsolutePath();
                }
            }
        }
    }

    private File getSaveFile() {
        // TODO, the save path is not in the user artist-album dir
        File musicDir = FileUtils.getUserDir();
        if (musicDir != null) {
            // A null artist or title appears literally, so a null artist with title "Hello" gives
            // "null - Hello.lrc".
            String fileName = mArtist + " - " + mTitle + ".lrc";
            return new File(musicDir, fileName);
        }
        return null;
    }
}
