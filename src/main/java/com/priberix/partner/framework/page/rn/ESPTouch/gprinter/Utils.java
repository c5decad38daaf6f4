/*
 * Turns a base64 image into printer bytes. It decodes and scales the image, lays transparency over
 * white and dithers it to black and white, then packs eight dots per byte behind the raster
 * header.
 */
package com.priberix.partner.framework.page.rn.ESPTouch.gprinter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import java.util.Vector;

/** Print commands for images. */
public class Utils {
    /**
     * The ESC/POS raster command (GS v 0) for a base64 image scaled to width x height dots, dithered
     * to black and white (BMPConverter); a row is width / 8 bytes, rounded up, a set bit prints black.
     */
    public static Vector<Byte> getImagePrintCommand(String imgString, int width, int height) {
        byte[] img = Base64.decode(imgString, Base64.DEFAULT);
        Bitmap source = BitmapFactory.decodeByteArray(img, 0, img.length);
        // Undecodable image bytes throw here rather than later; invalid base64 already throws in
        // Base64.decode.
        if (source == null) {
            throw new IllegalArgumentException("not an image");
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true);
        BMPConverter.RGBTriple[][] pixels = new BMPConverter.RGBTriple[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = bitmap.getPixel(x, y);
                int a = Color.alpha(c);
                // transparent counts as white paper
                pixels[y][x] = new BMPConverter.RGBTriple(blend(Color.red(c), a), blend(Color.green(c), a), blend(Color.blue(c), a));
            }
        }
        byte[][] indexes = BMPConverter.floydSteinbergDither(pixels, BMPConverter.getPalette(0));
        // Rounded up: width 100 gives 13 bytes, or 104 dots, and the last 4 bits of each row stay
        // 0, which prints white.
        int rowBytes = (width + 7) / 8;
        Vector<Byte> cmd = new Vector<>();
        // GS v 0 with mode 0, then the width in bytes and the height in dots, each low byte first:
        // 13 bytes and 200 rows give 13, 0, 200, 0.
        for (int b : new int[] {0x1D, 0x76, 0x30, 0, rowBytes & 0xFF, rowBytes >> 8, height & 0xFF, height >> 8}) {
            cmd.add((byte) b);
        }
        for (int y = 0; y < height; y++) {
            for (int i = 0; i < rowBytes; i++) {
                int bits = 0;
                for (int k = 0; k < 8; k++) {
                    int x = i * 8 + k;
                    if (x < width && indexes[y][x] == 0) {
                        // The leftmost dot is the highest bit; a dot whose dithered index is 0
                        // gets its bit set.
                        bits |= 0x80 >> k;
                    }
                }
                cmd.add((byte) bits);
            }
        }
        return cmd;
    }

    private static int blend(int channel, int alpha) {
        // Mixes the channel over white by alpha: alpha 0 gives 255, alpha 255 keeps the channel,
        // and black at alpha 128 gives (0 + 255 × 127) / 255 = 127.
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }
}
