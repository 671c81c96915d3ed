/*
 * Checks PCSHelper by what ends up in the storage folder: an uploaded file must appear there byte
 * for byte, an empty file must not appear, and a fetch task must in time write a page that names
 * the loopback address.
 */
package com.dorbemex.pcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Runs against the cloud storage stand-in, which keeps what it stores under stubs/storage.
 */
public class PCSHelperTest {

    private static final Path STORAGE = Path.of("stubs", "storage", "apps", "pcstest_oauth");

    @Test
    public void uploadStoresTheFileAndAnEmptyFileSendsNothing() throws Exception {
        File file = File.createTempFile("upload", ".txt");
        file.deleteOnExit();
        // The nanoTime suffix stops a file left by an earlier run from passing the comparison.
        byte[] data = ("upload " + System.nanoTime()).getBytes("UTF-8");
        Files.write(file.toPath(), data);
        PCSHelper.upload(file.getPath(), "/a.txt");
        assertArrayEquals(data, Files.readAllBytes(STORAGE.resolve("a.txt")));

        // Deleted first so that the absence check can pass only if this upload stored nothing.
        Files.deleteIfExists(STORAGE.resolve("empty.txt"));
        Files.write(file.toPath(), new byte[0]);
        PCSHelper.upload(file.getPath(), "/empty.txt");
        assertFalse(Files.exists(STORAGE.resolve("empty.txt")));
    }

    @Test
    public void addTaskHasTheSourceFetchedIntoSavePath() throws Exception {
        Path saved = STORAGE.resolve("task.html");
        Files.deleteIfExists(saved);
        PCSHelper.addTask("http://200019.ip138.com/", "/apps/pcstest_oauth/task.html");
        // the stand-in answers at once and fetches afterwards
        String text = "";
        // Gives the background fetch at most 50 polls of 100 ms, about five seconds.
        for (int i = 0; i < 50 && !text.contains("127.0.0.1"); i++) {
            Thread.sleep(100);
            text = Files.exists(saved) ? Files.readString(saved) : "";
        }
        assertTrue(text, text.contains("127.0.0.1"));
    }
}
