/*
 * Renders text as a fixed-size QR code bitmap in two caller-chosen colours.
 */
package app.game.result;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class QrCodeUtils {

    /**
     * Width and height in pixels; QRCodeWriter scales the code to fill this square.
     */
    private static final int SIZE = 400;

    /**
     * content 为空或编码失败时返回 null
     */
    public static Bitmap createQrCode(String content, int color, int background) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 is set so non-ASCII text, such as Chinese, encodes correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module around the code instead of the writer's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // Row-major layout as createBitmap expects: x=3, y=2 goes to index 2*400+3 =
                    // 803; dark modules take color and light ones take background.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? color : background;
                }
            }
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // Encoding errors are passed to ErrorReporter.report and the caller gets null.
            ErrorReporter.report(e);
            return null;
        }
    }
}
