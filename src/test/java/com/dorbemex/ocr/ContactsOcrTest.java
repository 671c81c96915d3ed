package com.dorbemex.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Checks ContactsOcr both on the recognized card and on hand-built lines. Name, company, address,
 * email and website are filled in, phone numbers carry their label as their type, and a line
 * holding two labelled parts is split at the second label. No lines give null, and when no word
 * can be a name the name is "未知的".
 */
public class ContactsOcrTest {

    /**
     * Lines with only the word set, for tests that do not need positions.
     */
    private static List<TextInfo> lines(String... words) {
        List<TextInfo> list = new ArrayList<>();
        for (String word : words) {
            TextInfo info = new TextInfo();
            info.setWord(word);
            list.add(info);
        }
        return list;
    }

    /**
     * Formats the numbers as type=number in list order, so the assertions also pin that order.
     */
    private static String numbers(ContactInfo contact) {
        StringBuilder out = new StringBuilder();
        for (PhoneNumber number : contact.getNumberList()) {
            out.append(number.mType).append('=').append(number.mNumber).append(';');
        }
        return out.toString();
    }

    /** Runs against the recognition stand-in. */
    @Test
    public void recognizeContactsReadsTheBusinessCard() {
        ContactInfo contact = ContactsOcr.recognizeContacts(BaiduOcrTest.CARD);
        assertEquals("王小明", contact.getName());
        assertEquals("手机=13812345678;电话=0755-86001234;", numbers(contact));
        assertEquals("深圳市南山区科技园路88号", contact.getAddress());
        assertEquals("wangxm@xinghe.cn", contact.getEmail());
        assertEquals("深圳市星河科技有限公司", contact.getCompany());
        assertEquals("销售经理", contact.getTitle());
        assertEquals("www.xinghe-tech.cn", contact.getWebsite());
        assertEquals(8, contact.getRecognizedText().size());
    }

    @Test
    public void linesSplitAtTheLabelsAndOnlyPhonesAreTyped() {
        ContactInfo contact = ContactsOcr.recognizeContacts(lines("星河公司地址：深圳市南山区",
                "李四手机：13800001111传真: 0755-87654321", "邮编518000QQ12345678", "86001234",
                "a12345@b.com", "http://www.x123456.com"));
        // The name is the text before the 手机 label. The unlabelled 86001234 is typed 电话, and the
        // 邮编 and QQ numbers are not taken as phones.
        assertEquals("李四", contact.getName());
        assertEquals("星河公司", contact.getCompany());
        assertEquals("深圳市南山区", contact.getAddress());
        // a split line's later part goes back in the queue behind the earlier one
        assertEquals("传真=0755-87654321;手机=13800001111;电话=86001234;", numbers(contact));
        assertEquals("a12345@b.com", contact.getEmail());
        assertEquals("http://www.x123456.com", contact.getWebsite());
    }

    @Test
    public void noTextGivesNullAndNoShortSurnameLedWordAnUnknownName() {
        assertNull(ContactsOcr.recognizeContacts(new ArrayList<TextInfo>()));
        assertEquals("未知的", ContactsOcr.recognizeContacts(lines("深圳市星河科技有限公司", "Tom")).getName());
    }
}
