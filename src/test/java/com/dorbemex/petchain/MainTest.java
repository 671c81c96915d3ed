/*
 * Runs Main.main on a daemon thread with standard output captured and waits up to ten seconds for
 * the 1850.00 item to be logged. It then checks the first ten logged items: their amounts never
 * fall, the tenth is 1850, and an item carries a detail url exactly when its amount is 1500 or
 * less. The other test checks that genCode gives error number 00, a base64 PNG that can be
 * decoded, and a non-empty seed.
 */
package com.dorbemex.petchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorbemex.petchain.model.GenCodeResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Runs against the pet market stand-in, whose listings are in stubs/data/pets.tsv.
 */
public class MainTest {

    @Test
    public void mainLogsTheTenCheapestAndTheAddressOfThoseAt1500OrLess() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Thread watch = new Thread(() -> Main.main(new String[0]));
        // A daemon thread, so a main that never returns cannot keep the JVM alive after the tests
        // finish.
        watch.setDaemon(true);
        try {
            watch.start();
            for (int i = 0; i < 100 && !out.toString("UTF-8").contains("item:1850.00"); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Restored in finally, so a failed wait does not leave System.out redirected for later
            // tests.
            System.setOut(stdout);
        }
        String log = out.toString("UTF-8");
        // The url group is optional, so an item with no url line after it still matches, with
        // group 2 null.
        Matcher item = Pattern.compile("item:(\\S+)\n(url:\\S+)?").matcher(log);
        double last = 0;
        int count = 0;
        for (; count < 10 && item.find(); count++) {
            double amount = Double.parseDouble(item.group(1));
            assertTrue(log, amount >= last);
            last = amount;
            assertEquals(log, amount <= 1500, item.group(2) != null);
            if (item.group(2) != null) {
                assertTrue(item.group(2).matches(
                        "url:https://pet-chain\\.baidu\\.com/chain/detail\\?channel=market&petId=\\d+&validCode=\\d+"));
            }
        }
        assertEquals(10, count);
        assertEquals(1850.0, last, 0);
    }

    @Test
    public void genCodeGivesAPngAndASeed() throws Exception {
        GenCodeResult result = Main.genCode("https://pet-chain.baidu.com/chain/dogMarket");
        assertEquals("00", result.getErrorNo());
        byte[] png = Base64.getDecoder().decode(result.getData().getImg());
        assertNotNull(ImageIO.read(new ByteArrayInputStream(png)));
        assertFalse(result.getData().getSeed().isEmpty());
    }
}
