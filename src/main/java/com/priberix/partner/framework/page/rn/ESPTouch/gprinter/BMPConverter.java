/*
 * Maps an RGB image to palette indexes using Floyd–Steinberg error diffusion. getPalette supplies
 * a two- or three-colour palette. floydSteinbergDither walks the pixels row by row and picks the
 * nearest palette colour by squared RGB distance. It then pushes the remaining error onto pixels
 * not yet visited, with plus_truncate_uchar keeping each channel within 0..255.
 */
package com.priberix.partner.framework.page.rn.ESPTouch.gprinter;

public class BMPConverter {
    /**
     * Uses a strict comparison, so on a tie the earliest palette entry wins.
     */
    private static byte findNearestColor(RGBTriple color, RGBTriple[] palette) {
        byte best_match = 0;
        int d = 195076; // 3 * 255^2, maximum squared distance possible
        for (byte i = 0; i < palette.length; i++) {
            // Masking with 0xFF reads each signed byte as 0..255.
            int rdiff = (color.channels[0] & 0xFF) - (palette[i].channels[0] & 0xFF);
            int gdiff = (color.channels[1] & 0xFF) - (palette[i].channels[1] & 0xFF);
            int bdiff = (color.channels[2] & 0xFF) - (palette[i].channels[2] & 0xFF);
            int distsq = rdiff * rdiff + gdiff * gdiff + bdiff * bdiff;
            if (distsq < d) {
                d = distsq;
                best_match = i;
            }
        }
        return best_match;
    }

    /**
     * Changes the input image in place as error spreads. Expects a non-empty image whose rows are
     * all as long as the first row.
     */
    public static byte[][] floydSteinbergDither(RGBTriple[][] image, RGBTriple[] palette) {
        byte[][] indexes = new byte[image.length][image[0].length];
        for (int y = 0; y < image.length; y++) {
            for (int x = 0; x < image[y].length; x++) {
                RGBTriple color = image[y][x];
                byte nearestIndex = findNearestColor(color, palette);
                indexes[y][x] = nearestIndex;

                for (int i = 0; i < 3; i++) {
                    // For example, a channel value of 200 mapped to black gives an error of 200.
                    // That spreads 87, 37, 62 and 12 to the right, lower-left, lower and
                    // lower-right neighbours (weights 7, 3, 5 and 1 sixteenths).
                    int quant_error = (color.channels[i] & 0xFF) - (palette[nearestIndex].channels[i] & 0xFF);

                    // spread the error around
                    if (x + 1 < image[0].length) {
                        image[y + 0][x + 1].channels[i] = plus_truncate_uchar(image[y + 0][x + 1].channels[i],
                                7 * quant_error >> 4);
                    }

                    if (y + 1 < image.length) {
                        if (x - 1 > 0) {
                            image[y + 1][x - 1].channels[i] = plus_truncate_uchar(image[y + 1][x - 1].channels[i],
                                    3 * quant_error >> 4);
                        }

                        image[y + 1][x + 0].channels[i] = plus_truncate_uchar(image[y + 1][x + 0].channels[i],
                                5 * quant_error >> 4);

                        if (x + 1 < image[0].length) {
                            image[y + 1][x + 1].channels[i] = plus_truncate_uchar(image[y + 1][x + 1].channels[i],
                                    1 * quant_error >> 4);
                        }
                    }
                }
            }
        }

        return indexes;
    }

    /**
     * Clamps a plus b to 0..255; for example, 250 + 10 gives 255 and 3 - 5 gives 0.
     */
    private static byte plus_truncate_uchar(byte a, int b) {
        int c = 0xFF & a;
        if (c + b < 0) {
            return (byte) 0x00;
        } else if (c + b > 0xFF) {
            return (byte) 0xFF;
        } else {
            // Within range, the low eight bits of a + b match c + b, so the signed byte gives the
            // right result.
            return (byte) (a + b);
        }
    }



    /**
     * Type 0 gives black and white, type 1 adds red, and type 2 or any other value adds yellow.
     */
    public static RGBTriple[] getPalette(int type) {
        switch (type) {
            default:
            case 2:
                return new RGBTriple[] { new RGBTriple(0, 0, 0), new RGBTriple(255, 255, 255), new RGBTriple(255, 255, 0) };
            case 1:
                return new RGBTriple[] { new RGBTriple(0, 0, 0), new RGBTriple(255, 255, 255), new RGBTriple(255, 0, 0) };
            case 0:
                return new RGBTriple[] { new RGBTriple(0, 0, 0), new RGBTriple(255, 255, 255) };
        }
    }

    public static class RGBTriple {
        /**
         * Stored as signed bytes, so readers mask them with 0xFF to get 0..255.
         */
        public final byte[] channels = new byte[3];

        public RGBTriple() {
        }

        public RGBTriple(int r, int g, int b) {
            this.channels[0] = (byte) r;
            this.channels[1] = (byte) g;
            this.channels[2] = (byte) b;
        }
    }
}
