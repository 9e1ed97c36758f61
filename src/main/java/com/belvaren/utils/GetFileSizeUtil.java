/*
 * Measures folders by walking them recursively and formats byte counts with binary units.
 */
package com.belvaren.utils;

import java.io.File;
import java.util.Locale;

/**
 * Sizes of cache folders.
 */
public class GetFileSizeUtil {
    private static final GetFileSizeUtil instance = new GetFileSizeUtil();

    public static GetFileSizeUtil getInstance() {
        return instance;
    }

    /** Bytes of all files under dir (0 when it does not exist). */
    public long getFileDirSize(File dir) throws Exception {
        long size = 0;
        // listFiles gives null for a plain file or a missing path: a file then yields its own
        // length, a missing path 0.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return dir != null && dir.isFile() ? dir.length() : 0;
        }
        for (File f : files) {
            // Subfolders are summed by recursion, so nested files all count.
            size += f.isDirectory() ? getFileDirSize(f) : f.length();
        }
        return size;
    }

    /** "512B", "1.50K", "2.25M" or "1.00G". */
    public String FormetFileSize(long size) {
        // Each step is 1024 times the last; 1536 bytes gives "1.50K". Locale.US keeps the dot as
        // the decimal sign on every device.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fK", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fM", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fG", size / (1024.0 * 1024 * 1024));
    }
}
