/*
 * Turns the text pieces found by OCR on a business card into a ContactInfo. Each OCR line is first
 * split in front of keywords such as 电话, 传真, 手机, 邮编, 地址 and QQ. Each field finder then scans the
 * split list in order and takes the first piece that matches its rule: a surname check for the
 * name, a digit run for phone numbers, '@' for e-mail, a keyword for address, company and title,
 * and a web marker for the website. The matched pieces have leading labels and colons removed.
 */
package com.dorbemex.ocr;

import com.dorbemex.log.Log;
import com.dorbemex.text.StringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 名片识别, 分词不是很准确
 */
public class ContactsOcr {

    /**
     * 可能包含在单词中的冒号
     */
    private static final String[] WORD_COLON = {":", "：", ";", "；"};

    /**
     * 其他常用标识
     */
    private static final String WORD_ADDRESS = "地址";
    /**
     * Only removed when the matched website piece begins with it.
     */
    private static final String WORD_WEBSITE = "网址";

    /**
     * 公司相关名称
     */
    private static final String[] WORD_COMPANY = {"公司", "企业", "材料 厂", "服装厂", "石材厂", "加工厂", "货箱厂",
            "检测站", "工作室", "培训中心", "打字部", "合作社", "专买店", "印刷厂"};

    /**
     * 职位名称
     */
    private static final String[] WORD_TITLE = {"经理", "董事长", "顾问", "主管", "厂长", "医生", "设计师", "总监",
            "主任"};

    /**
     * 电话类型
     */
    private static final String[] WORD_TEL_TYPE = {"电话", "传真", "手机"};

    /**
     * 分词
     */
    private static final String[] SEGMENTATION_WORD = {"电话", "传真", "手机", "邮编",
            "地址", "QQ"};

    /**
     * 识别名片信息
     * 
     * @param imagePath 图片所在的路径
     */
    public static ContactInfo recognizeContacts(String imagePath) {
        // Each TextInfo from the OCR call carries one recognised line plus its bounding box.
        List<TextInfo> textInfos = BaiduOcr.ocrImage(imagePath);
        return recognizeContacts(textInfos);
    }

    /**
     * 识别名片信息
     * 
     * @param infos 文本列表
     */
    public static ContactInfo recognizeContacts(List<TextInfo> infos) {
        // Null or empty OCR output gives null rather than an empty ContactInfo, so callers must
        // check for null.
        if (infos == null || infos.size() == 0) {
            return null;
        }
        // Only logs the raw OCR lines and has no effect on the result.
        printResult(infos);
        List<TextInfo> seqWordList = new ArrayList<TextInfo>();
        // Every finder below reads seqWordList, not the raw lines, so labels like 电话 begin their
        // own pieces and can be matched with startsWith.
        segmentationWord(infos, seqWordList);

        ContactInfo contacts = new ContactInfo();
        String name = findName(seqWordList);
        // A name is always set; when no piece passes the surname test the fixed placeholder is
        // used.
        if (StringUtils.isEmpty(name)) {
            name = "未知的";
        }
        contacts.setName(name);

        // Unlike the other fields, the number list is never null; when nothing matches it is
        // empty.
        contacts.setNumberList(findTelephone(seqWordList));
        contacts.setAddress(trimText(findAddress(seqWordList)));
        contacts.setEmail(trimText(findEmail(seqWordList)));
        contacts.setCompany(trimText(findCompany(seqWordList)));
        contacts.setTitle(trimText(findTitle(seqWordList)));
        contacts.setWebsite(trimText(findWebside(seqWordList)));
        // The unsplit OCR lines are kept as well, for display or re-checking.
        contacts.setRecognizedText(infos);
        return contacts;
    }

    /**
     * 分词
     */
    private static void segmentationWord(List<TextInfo> infos, List<TextInfo> out) {
        for (TextInfo text : infos) {
            segmentationWord(text, out);
        }
    }

    /**
     * 分词
     * 
     * @param out 保存分词后的结果，需要按顺序
     */
    private static void segmentationWord(TextInfo text, List<TextInfo> out) {
        // Work queue of text still to be split: a split puts both halves back at the tail, so
        // pieces are output in first-in first-out order. With several keywords in one line this
        // order can differ from their left-to-right order. For example, "A传真B电话C" yields "电话C",
        // then "A", then "传真B".
        Queue<String> queue = new LinkedList<String>();
        queue.add(text.getWord());

        while (!queue.isEmpty()) {
            String word = queue.poll().trim();
            if (word.length() == 0) {
                continue;
            }
            // Only pieces that can no longer be split are output; a split piece is replaced by its
            // two halves already queued.
            boolean seq = segmentationWord(word, queue);
            if (!seq) {
                TextInfo info = new TextInfo();
                info.setWord(word);
                // Split pieces inherit the whole line's box, so coordinates no longer locate the
                // exact piece.
                info.left = text.left;
                info.top = text.top;
                info.right = text.right;
                info.bottom = text.bottom;
                out.add(info);
            }
        }
    }

    /**
     * 分词
     * 
     * @param word 文本
     * @param queue 保存分词以及未分词的结果
     * @return true 表示有分词, false 表示无分词
     */
    private static boolean segmentationWord(String word, Queue<String> queue) {
        // Keywords are tried in array order and only the first occurrence of the first keyword
        // that matches is used per call. For example, "地址北京电话123" splits into "地址北京" and "电话123".
        // Neither splits again, because in each the keyword sits at index 0.
        for (String seq : SEGMENTATION_WORD) {
            int index = word.indexOf(seq);
            // Index 0 is excluded so a piece that already starts with a keyword is final;
            // otherwise it would split into an empty part and itself forever.
            if (index > 0) {
                String s1 = word.substring(0, index);
                String s2 = word.substring(index);
                queue.offer(s1);
                queue.offer(s2);
                return true;
            }
        }
        return false;
    }

    /**
     * 查找名字, 判断文本长度以及是否以百家姓打头
     */
    private static String findName(List<TextInfo> infos) {
        for (TextInfo info : infos) {
            String word = info.getWord().trim();
            int length = word.length();
            // Takes the first piece of 2 to 4 characters that BaijiaXing.startsWithXing accepts,
            // so a short surname-led company word earlier in the list would win.
            if (length <= 4 && length >= 2 && BaijiaXing.startsWithXing(word)) {
                return word;
            }
        }
        return null;
    }

    /**
     * 查找电话以及传真, 正则查找
     */
    private static List<PhoneNumber> findTelephone(List<TextInfo> infos) {
        List<PhoneNumber> list = new ArrayList<PhoneNumber>();
        // find() accepts any run of 5 to 11 digits anywhere in the piece, so postcodes, QQ numbers
        // and digit-bearing e-mails reach parsePhoneNumber, which must filter them out.
        Pattern pattern = Pattern.compile("\\d{5,11}");
        for (TextInfo info : infos) {
            String word = info.getWord().trim();
            Matcher matcher = pattern.matcher(word);
            if (matcher.find()) {
                // A null result means the digit run belongs to a non-phone field and is dropped.
                PhoneNumber number = parsePhoneNumber(word);
                if (number != null) {
                    list.add(number);
                }
            }
        }
        return list;
    }

    /**
     * 解析电话号码, 计算类型
     */
    private static PhoneNumber parsePhoneNumber(String word) {
        // 手机,电话,传真
        for (String type : WORD_TEL_TYPE) {
            // The type label and one following colon are stripped, e.g. "手机：12345678" gives type
            // 手机 and number "12345678". A colon is only removed when it directly follows the
            // label, because the rest is not trimmed first.
            if (word.startsWith(type)) {
                word = word.substring(type.length());
                word = removeStartColon(word);
                return new PhoneNumber(type, word);
            }
        }
        // 邮编
        if (word.startsWith("邮编")) {
            // Postcode, QQ, e-mail and web pieces are rejected; any other digit-bearing piece
            // defaults to type 电话 with its text unchanged.
            return null;
        }
        // QQ
        if (word.startsWith("QQ")) {
            return null;
        }
        if (word.contains("@")) {
            return null;
        }
        if (word.startsWith("http") || word.startsWith("https")) {
            return null;
        }
        // 默认就是电话
        return new PhoneNumber(WORD_TEL_TYPE[0], word);
    }

    /**
     * 查找地址, 必须包含地址
     */
    private static String findAddress(List<TextInfo> infos) {
        for (TextInfo info : infos) {
            String word = info.getWord().trim();
            if (word.contains(WORD_ADDRESS)) {
                // The label is stripped only at the start; after segmentation a piece holding 地址
                // usually starts with it.
                if (word.startsWith(WORD_ADDRESS)) {
                    word = word.substring(WORD_ADDRESS.length()).trim();
                    word = removeStartColon(word);
                }
                return word;
            }
        }
        return null;
    }

    /**
     * 查找邮箱, 必须包含@符号
     */
    private static String findEmail(List<TextInfo> infos) {
        for (TextInfo info : infos) {
            String word = info.getWord().trim();
            if (word.contains("@")) {
                return word;
            }
        }
        return null;
    }

    /**
     * 查找公司名称
     */
    private static String findCompany(List<TextInfo> infos) {
        return findInfo(infos, WORD_COMPANY);
    }

    /**
     * 查找职位名称
     */
    private static String findTitle(List<TextInfo> infos) {
        return findInfo(infos, WORD_TITLE);
    }

    /**
     * 查找包含预设关键字的文本
     */
    private static String findInfo(List<TextInfo> infos, String[] textList) {
        for (TextInfo info : infos) {
            String word = info.getWord().trim();
            // Piece order wins over keyword order: the first piece containing any listed keyword
            // is returned, whichever keyword it is.
            for (String text : textList) {
                if (word.contains(text)) {
                    return word;
                }
            }
        }
        return null;
    }

    /**
     * 查找网址, 必须包含http, https或www
     */
    private static String findWebside(List<TextInfo> infos) {
        for (TextInfo info : infos) {
            String word = info.getWord().trim();
            if (word.contains("http") || word.contains("https") || word.contains("www")) {
                // The website label is removed only when it prefixes the piece; otherwise the
                // piece is returned as found.
                if (word.startsWith(WORD_WEBSITE)) {
                    word = word.substring(WORD_WEBSITE.length()).trim();
                    word = removeStartColon(word);
                }
                return word;
            }
        }
        return null;
    }

    /**
     * Passes null through, so absent fields stay null instead of becoming empty strings.
     */
    private static String trimText(String text) {
        if (text != null) {
            return text.trim();
        }
        return null;
    }

    /**
     * 移除开头的冒号
     */
    private static String removeStartColon(String text) {
        // At most one leading separator is removed: the first of the four that matches. The
        // remainder is trimmed.
        for (String colon : WORD_COLON) {
            if (text.startsWith(colon)) {
                return text.substring(colon.length()).trim();
            }
        }
        return text;
    }

    private static void printResult(List<TextInfo> infos) {
        for (TextInfo info : infos) {
            // Debug output of each raw line with its top-left corner.
            Log.d("ContactsOcr", info.getWord() + ", top:" + info.top + ", left:" + info.left);
        }
    }

}
