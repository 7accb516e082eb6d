// Stand-in for the com.zxing.encoding.EncodingHandler helper (not published): draws a QR code or a
// CODE 128 barcode of a text with the served zxing core.
package com.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Encodes the text as UTF-8 into a zxing bit matrix, QR or CODE 128, and paints each cell black or
 * white into an ARGB_8888 bitmap the matrix's size.
 */
public final class EncodingHandler {
    private EncodingHandler() {
    }

    public static Bitmap createQRCode(String str, int size) throws WriterException {
        return encode(str, BarcodeFormat.QR_CODE, size, size);
    }

    public static Bitmap createOneDCode(String str, int width, int height) throws WriterException {
        return encode(str, BarcodeFormat.CODE_128, width, height);
    }

    private static Bitmap encode(String str, BarcodeFormat format, int w, int h) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix m = new MultiFormatWriter().encode(str, format, w, h, hints);
        int width = m.getWidth(), height = m.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++)
                pixels[y * width + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
