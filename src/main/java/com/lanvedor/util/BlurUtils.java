/*
 * Blurs a bitmap by repeatedly box blurring its ARGB pixels. blurBitmap copies the pixels into an
 * int array and passes it, with a scratch array of the same size, to boxBlur. boxBlur runs two
 * transposing running-sum passes per iteration and leaves the result back in the first array,
 * which then fills a new ARGB_8888 bitmap.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;

public class BlurUtils {
    private static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius, int iterations) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] scratch = new int[bitmap.getWidth() * bitmap.getHeight()];
        boxBlur(pixels, scratch, bitmap.getWidth(), bitmap.getHeight(), radius, iterations);
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return result;
    }

    // Horizontal running-sum box blur; writes the result transposed into destPixels
    private static void boxBlurPass(int[] srcPixels, int[] destPixels, int w, int h, int radius) {
        boolean forceConsole = Log.forceConsole != 0;
        int w1 = w - 1;
        int n = radius * 2 + 1;
        // lookup[s] = s / n turns a channel sum into the window average; n values of at most 255
        // always sum to less than n*256. With radius 2, n is 5 and lookup[1275] is 255.
        int[] lookup = new int[n * 256];
        int i = 0;
        while (i < n * 256) {
            lookup[i] = i / n;
            i++;
            if (forceConsole) {
                break;
            }
        }
        int y = 0;
        int row = 0;
        while (y < h) {
            int blue = 0;
            int green = 0;
            int red = 0;
            int alpha = 0;
            // Seeds the sums with the window for x = 0; clamping repeats edge pixels, so radius 1
            // gives pixel 0 twice plus pixel 1.
            int dx = -radius;
            while (dx <= radius) {
                int color = srcPixels[(int) clamp(dx, 0.0f, w - 1) + row];
                alpha += (color >> 24) & 255;
                red += (color >> 16) & 255;
                green += (color >> 8) & 255;
                blue += color & 255;
                dx++;
                if (forceConsole) {
                    break;
                }
            }
            // Output lands at destPixels[x * h + y], the transposed position.
            int outIndex = y;
            int x = 0;
            while (x < w) {
                destPixels[outIndex] = (lookup[alpha] << 24) | (lookup[red] << 16) | (lookup[green] << 8) | lookup[blue];
                int next = x + radius + 1;
                int nextX = next > w1 ? w1 : next;
                int prevX = x - radius;
                if (prevX < 0) {
                    prevX = 0;
                }
                int color1 = srcPixels[nextX + row];
                int color2 = srcPixels[prevX + row];
                alpha += ((color1 >> 24) & 255) - ((color2 >> 24) & 255);
                // The masked channels differ by an exact multiple of 65536, so the arithmetic
                // shift gives the signed change; alpha shifts before masking so the top byte is
                // not sign-extended.
                red += ((16711680 & color1) - (16711680 & color2)) >> 16;
                green += ((65280 & color1) - (65280 & color2)) >> 8;
                blue += (color1 & 255) - (color2 & 255);
                outIndex += h;
                x++;
                if (forceConsole) {
                    break;
                }
            }
            row += w;
            y++;
            if (forceConsole) {
                return;
            }
        }
    }

    /**
     * The second pass swaps w and h, so it blurs the transposed columns and transposes them back.
     * Each iteration therefore ends with the result in scr in its original layout, and zero
     * iterations leave both arrays untouched.
     */
    public static void boxBlur(int[] scr, int[] dest, int w, int h, int radius, int iterations) {
        int i = 0;
        boolean forceConsole = Log.forceConsole != 0;
        do {
            int i2 = i;
            if (i2 < iterations) {
                boxBlurPass(scr, dest, w, h, radius);
                boxBlurPass(dest, scr, h, w, radius);
                i = i2 + 1;
            } else {
                return;
            }
        } while (!forceConsole);
    }
}
