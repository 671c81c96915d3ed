/*
 * Checks that ocrImage returns the card's eight lines from top to bottom, each with its word and
 * pixel rectangle, and returns an empty list rather than null for a missing file.
 */
package com.dorbemex.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Runs against the recognition stand-in, which hands the image to tesseract.
 */
public class BaiduOcrTest {

    /**
     * Shared with ContactsOcrTest, which reads the same card.
     */
    static final String CARD = "src/test/resources/card.png";

    @Test
    public void ocrImageGivesTheLinesWithTheirRectangles() {
        List<TextInfo> lines = BaiduOcr.ocrImage(CARD);
        assertEquals(8, lines.size());
        TextInfo name = lines.get(1);
        assertEquals("王小明", name.getWord());
        assertEquals("手机:13812345678", lines.get(3).getWord());
        // Lines come in reading order: the name sits fully between its neighbours.
        assertTrue(name.top > lines.get(0).bottom && name.bottom < lines.get(2).top);
        assertTrue(name.left > 40 && name.left < 60 && name.right > name.left + 60);
    }

    @Test
    public void aMissingFileGivesNoLines() {
        assertTrue(BaiduOcr.ocrImage("src/test/resources/missing.png").isEmpty());
    }
}
