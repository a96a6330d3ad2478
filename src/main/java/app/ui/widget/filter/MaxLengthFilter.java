/*
 * A plain LengthFilter: the platform truncates input beyond max characters.
 */
package app.ui.widget.filter;

import android.text.InputFilter;

/**
 * Keeps input to at most max characters.
 */
public class MaxLengthFilter extends InputFilter.LengthFilter {
    public MaxLengthFilter(int max) {
        super(max);
    }
}
