/*
 * Static file helpers with no state. Readers give text, or "" when reading fails, and the write,
 * delete and exists checks report a boolean.
 */
package com.rc.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Reads lines up to the next blank line (or the end), joined by newlines. */
    public static String readContent(BufferedReader in) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        // The blank line that ends the block is consumed, and a line of spaces counts as blank.
        // Every kept line gets a trailing newline, so lines "a" and "b" give "a\nb\n".
        while ((line = in.readLine()) != null && line.trim().length() > 0) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    /** The whole file as UTF-8 text (also /proc files), or "" when it cannot be read. */
    public static String readFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // Reads to the end of the stream instead of trusting the file length, which /proc
            // files report as 0.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static long getLastModTime(String path) {
        // File.lastModified gives 0 when the file is missing or unreadable.
        return new File(path).lastModified();
    }

    public static boolean writeFile(String content, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Replaces any existing content. A null content throws NullPointerException, which is
            // not an IOException and so reaches the caller.
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils.writeFile(%s):%s", path, e.toString());
            return false;
        }
    }

    public static boolean isFileExist(String path) {
        // A null path gives false here and in delFile instead of throwing.
        return path != null && new File(path).exists();
    }

    public static boolean delFile(String path) {
        return path != null && new File(path).delete();
    }
}
