/*
 * Checks that a number written by toJsonObject reads back through parseNumber with the same type
 * and number.
 */
package com.dorbemex.ocr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoneNumberTest {

    @Test
    public void parseNumberReadsWhatToJsonObjectWrote() {
        PhoneNumber number = PhoneNumber.parseNumber(new PhoneNumber(PhoneNumber.TYPE_FAX, "0755-123").toJsonObject());
        assertEquals(PhoneNumber.TYPE_FAX, number.mType);
        assertEquals("0755-123", number.mNumber);
    }
}
