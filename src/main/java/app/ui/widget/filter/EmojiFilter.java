/*
 * Rejects an insertion outright if any char in it is a surrogate or an OTHER_SYMBOL.
 */
package app.ui.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops typed text that holds an emoji (a symbol outside the basic plane or a dingbat).
 */
public class EmojiFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                // An empty string drops the whole insertion, not just the emoji. The null below
                // keeps the source unchanged.
                return "";
            }
        }
        return null;
    }
}
