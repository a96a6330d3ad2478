/*
 * Checks each text insertion with InputUtils.containsSpecialChars and rejects it as a whole if it
 * fails.
 */
package app.ui.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;

import app.game.result.InputUtils;

/**
 * Drops typed text that holds a special character (InputUtils.containsSpecialChars).
 */
public class SpecialCharFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted range is tested, not the text already in dest. An empty string rejects
        // the insertion and null accepts it.
        return InputUtils.containsSpecialChars(source.subSequence(start, end).toString()) ? "" : null;
    }
}
