package com.dorbemex.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * The part of the name after the last dot, e.g. "mp3" for "a.mp3"; "" when there is none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1);
    }

    public static byte[] readFileBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Writes the text as UTF-8; a null text leaves the file empty. Failures are printed.
     */
    public static void writeToFile(File file, String text) {
        try {
            Files.write(file.toPath(), text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前工作目录
     */
    public static File getUserDir() {
        return new File(System.getProperty("user.dir"));
    }
}
