/*
 * Keeps a list of surname entries as one string and tests whether a text begins with any of them.
 * startsWithXing splits TEXT into the XING array the first time it is called and reuses that array
 * afterwards. Each check then scans the array from the start and returns true at the first entry
 * that is a prefix of the text, so one call costs at most one pass over the list. Entries are
 * separated by spaces and line breaks inside TEXT, so adding a surname means adding it there with
 * whitespace on both sides.
 */
package com.dorbemex.ocr;

import com.dorbemex.text.StringUtils;

/**
 * 百家姓
 */
public class BaijiaXing {

    /**
     * Most entries are single characters, but a few are two characters long and only match when
     * both characters open the text; one character appears twice, which changes nothing because
     * any hit returns true.
     */
    private static String TEXT = "\u738b \u674e \u5f20 \u5218 \u9648 \u6768 \u9ec4 \u5434 \u8d75 \u5468 \u5f90 \u5b59 \u9a6c \u6731 \u80e1 \u6797 \u90ed \u4f55 \u9ad8 \u7f57\n" +
            "\u90d1 \u6881 \u8c22 \u5b8b \u5510 \u8bb8 \u9093 \u51af \u97e9 \u66f9 \u66fe \u5f6d \u8427 \u8521 \u6f58 \u7530 \u8463 \u8881 \u4e8e \u4f59\n" +
            "\u53f6 \u848b \u675c \u82cf \u9b4f \u7a0b \u5415 \u4e01 \u6c88 \u4efb \u59da \u5362 \u5085 \u949f \u59dc \u5d14 \u8c2d \u5ed6 \u8303 \u6c6a\n" +
            "\u9646 \u91d1 \u77f3 \u6234 \u8d3e \u97e6 \u590f \u90b1 \u65b9 \u4faf \u90b9 \u718a \u5b5f \u79e6 \u767d \u6c5f \u960e \u859b \u5c39 \u6bb5\n" +
            "\u96f7 \u9ece \u53f2 \u9f99 \u9676 \u8d3a \u987e \u6bdb \u90dd \u9f9a \u90b5 \u4e07 \u94b1 \u4e25 \u8d56 \u8983 \u6d2a \u6b66 \u83ab \u5b54\n" +
            "\u6c64 \u5411 \u5e38 \u6e29 \u5eb7 \u65bd \u6587 \u725b \u6a0a \u845b \u90a2 \u5b89 \u9f50 \u6613 \u4e54 \u4f0d \u5e9e \u989c \u502a \u5e84\n" +
            "\u8042 \u7ae0 \u9c81 \u5cb3 \u7fdf \u6bb7 \u8a79 \u7533 \u6b27 \u803f \u5173 \u5170 \u7126 \u4fde \u5de6 \u67f3 \u7518 \u795d \u5305 \u5b81\n" +
            "\u5c1a \u7b26 \u8212 \u962e \u67ef \u7eaa \u6885 \u7ae5 \u51cc \u6bd5 \u5355 \u5b63 \u88f4 \u970d \u6d82 \u6210 \u82d7 \u8c37 \u76db \u66f2\n" +
            "\u7fc1 \u5189 \u9a86 \u84dd \u8def \u6e38 \u8f9b \u9773 \u6b27\u9633 \u9633 \u7ba1 \u67f4 \u8499 \u9c8d \u534e \u55bb \u7941 \u84b2 \u623f \u6ed5 \u5c48\n" +
            "\u9976 \u89e3 \u725f \u827e \u5c24 \u9633 \u65f6 \u7a46 \u519c \u53f8 \u5353 \u53e4 \u5409 \u7f2a \u7b80 \u8f66 \u9879 \u8fde \u82a6\u9ea6\n" +
            "\u891a \u5a04 \u7aa6 \u621a \u5c91 \u666f \u515a \u5bab \u8d39 \u535c \u51b7 \u664f \u5e2d \u536b \u7c73 \u67cf \u5b97 \u77bf \u6842 \u5168\n" +
            "\u4f5f \u5e94 \u81e7 \u95f5 \u82df \u90ac \u8fb9 \u535e \u59ec \u5e08 \u548c \u4ec7 \u683e \u968b \u5546 \u5201 \u6c99 \u8363 \u5deb \u5bc7\n" +
            "\u6851 \u90ce \u7504 \u4e1b \u4ef2 \u865e \u6556 \u5de9 \u660e \u4f58 \u6c60 \u67e5 \u9ebb \u82d1 \u8fdf \u909d \u5b98 \u5c01 \u8c08 \u5321\n" +
            "\u97a0 \u60e0 \u8346 \u4e50 \u5180 \u90c1 \u80e5 \u5357 \u73ed \u50a8 \u539f \u6817 \u71d5 \u695a \u9122 \u52b3 \u8c0c \u595a \u76ae \u7c9f\n" +
            "\u51bc \u853a \u697c \u76d8 \u6ee1 \u95fb \u4f4d \u5389 \u4f0a \u4edd \u533a \u90dc \u6d77 \u961a \u82b1 \u6743 \u5f3a \u5e05 \u5c60 \u8c46\n" +
            "\u6734 \u76d6 \u7ec3 \u5ec9 \u79b9 \u4e95 \u7956 \u6f06 \u5df4 \u4e30 \u652f \u537f \u56fd \u72c4 \u5e73 \u8ba1 \u7d22 \u5ba3 \u664b \u76f8\n" +
            "\u521d \u95e8 \u4e91 \u5bb9 \u656c \u6765 \u6248 \u6641 \u82ae \u90fd \u666e \u9619 \u6d66 \u6208 \u4f0f \u9e7f \u8584 \u90b8 \u96cd \u8f9c\n" +
            "\u7f8a \u963f \u4e4c \u6bcd \u88d8 \u4e93 \u4fee \u90b0 \u8d6b \u676d \u51b5 \u90a3 \u5bbf \u9c9c \u5370 \u902f \u9686 \u8339 \u8bf8 \u6218\n" +
            "\u6155 \u5371 \u7389 \u94f6 \u4ea2 \u5d47 \u516c \u54c8 \u6e5b \u5bbe \u620e \u52fe \u8305 \u5229 \u65bc \u547c \u5c45 \u63ed \u5e72 \u4f46\n" +
            "\u5c09 \u51b6 \u65af \u5143 \u675f \u6a80 \u8863 \u4fe1 \u5c55 \u9634 \u661d \u667a \u5e78 \u5949 \u690d \u8861 \u5bcc \u5c27 \u95ed \u7531\n" +
            "\u8096 \u4ee3 \u4ed8 \u95eb \u626c";
    /**
     * Null until the first startsWithXing call fills it from TEXT; later calls reuse the same
     * array.
     */
    private static String[] XING;

    /**
     * 判断文本是否以百家姓中的某个姓开头
     *
     * @param text
     * @return
     */
    public static boolean startsWithXing(String text) {
        // The split is done only once, so edits to TEXT after the first call have no effect.
        if (XING == null) {
            XING = StringUtils.splitWhitespace(TEXT);
        }
        for (String xing : XING) {
            // startsWith compares from index 0, so an entry that appears later in the text does
            // not count; the loop stops at the first hit, so entry order only changes how fast a
            // match is found.
            if (text.startsWith(xing)) {
                return true;
            }
        }
        return false;
    }
}
