/*
 * Plain holder for one song found by a search: title, artist, album, download link and file size.
 * Each field is set and read through its own setter and getter, with no checks. A song without a
 * downloadable file keeps a null link.
 */
package com.dorbemex.music.provider;

/**
 * 歌曲信息
 */
public class MusicInfo {

    private String mTitle;

    private String mArtist;

    private String mAlbum;

    private String mLink;

    /** 文件大小, 单位字节, 未知时为-1 */
    private long mFileSize;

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

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    public long getFileSize() {
        return mFileSize;
    }
}
