package com.rc.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a bundled asset as text; null when the app ships no such asset.
 */
public class ConfigReader {

    public static String readConfig(Context context, String fileName) throws IOException {
        InputStream in;
        try {
            in = context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toString("UTF-8");
    }
}
