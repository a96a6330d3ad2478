/*
 * Builds a SpannableString in which only the first occurrence of a substring is drawn at a given
 * size in dp.
 */
package app.game.result;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

/**
 * 文字中的一段单独设置字号
 */
public class TextSpanUtils {

    /** part 第一次出现处字号设为 sizeDp；找不到 part 时返回 null */
    public static SpannableString buildSizeSpan(String text, String part, int sizeDp) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(part) || !text.contains(part)) {
            return null;
        }
        int start = text.indexOf(part);
        SpannableString span = new SpannableString(text);
        // With dip set to true, AbsoluteSizeSpan reads sizeDp as density-independent pixels, and
        // the exclusive-exclusive flag keeps text inserted at either edge out of the span.
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
