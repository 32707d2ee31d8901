package app.photo.video.editor.pipscreenlock.extra;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap in plain Java: the image is scaled down first (which already softens it and
 * makes the box blur cheap), then blurred horizontally and vertically with a box of BLUR_RADIUS.
 */
public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.4f;
    private static final int BLUR_RADIUS = 8;

    /**
     * Returns a new, smaller, blurred bitmap, or null when image is null (the lock service passes
     * null when the saved background file is missing).
     */
    public static Bitmap blur(Context context, Bitmap image) {
        if (image == null) {
            return null;
        }
        // Math.max(1, ...) keeps a tiny image from scaling to 0, which createScaledBitmap rejects.
        // A 1080x1920 image becomes 432x768.
        int width = Math.max(1, Math.round(image.getWidth() * BITMAP_SCALE));
        int height = Math.max(1, Math.round(image.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // The first pass runs along rows (neighbours 1 apart, rows width apart) into temp. The
        // second runs along columns (neighbours width apart, columns 1 apart) back into pixels.
        boxBlur(pixels, temp, width, height, 1, width);
        boxBlur(temp, pixels, height, width, width, 1);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One blur pass over lines of length len: step is the index distance between neighbours on
     * a line, lineStep the distance between the starts of two lines.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        // src and dst must be different arrays. Each output reads neighbours from src that an
        // in-place pass would already have overwritten.
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                // Near the edges the box is cut off and n shrinks: at i = 0 it covers 0..8, which
                // is 9 pixels instead of 17.
                int from = Math.max(0, i - BLUR_RADIUS);
                int to = Math.min(len - 1, i + BLUR_RADIUS);
                for (int j = from; j <= to; j++) {
                    int c = src[start + j * step];
                    // >>> reads alpha unsigned as 0..255; a signed shift would make alpha above
                    // 127 negative.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Integer division truncates each average. A sum is at most 17 × 255, so it cannot
                // overflow.
                dst[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
