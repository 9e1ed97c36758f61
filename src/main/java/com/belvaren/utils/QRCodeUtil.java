/*
 * Encodes text with ZXing and copies the module matrix pixel by pixel into an ARGB bitmap of the
 * requested size.
 */
package com.belvaren.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes for the share posters.
 */
public class QRCodeUtil {

    /** A black-on-white QR code of content, or null when content is empty or cannot be encoded. */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // A width or height of zero or less also gives null, before any encoding.
        if (StringUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII text be encoded; a margin of 1 keeps a thin white border around
            // the code.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the code to fill width by height, so the matrix has exactly those
            // dimensions.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major: pixel (x, y) sits at y * width + x; 100 wide, (3, 2) is index 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set module is dark, so it becomes black; every other pixel is white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width because the rows are packed without padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
