/*
 * A link movement method that handles down and up touches itself. It maps the touch to a text
 * offset, highlights the ClickableSpan under it on down and fires that span's onClick on up. Taps
 * that miss every link clear the selection and, on up, click the parent view. Other actions go to
 * Touch for scrolling. getInstance hands out one shared instance.
 */
package app.ui.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class ClickableLinkMovementMethod extends LinkMovementMethod {
    public static ClickableLinkMovementMethod instance;

    public static ClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new ClickableLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView tv, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates: subtracting the padding removes the
            // inset, and adding the scroll offset accounts for text that has been scrolled.
            int x = (((int) event.getX()) - tv.getTotalPaddingLeft()) + tv.getScrollX();
            int y = (((int) event.getY()) - tv.getTotalPaddingTop()) + tv.getScrollY();
            Layout layout = tv.getLayout();
            int lineOffsetForVertical = layout.getLineForVertical(y);
            int offsetForHorizontal = layout.getOffsetForHorizontal(lineOffsetForVertical, x);
            // A zero-length range returns the spans that cover that offset; only the first one is
            // used.
            ClickableSpan[] link = buffer.getSpans(offsetForHorizontal, offsetForHorizontal, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(tv);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                }
                // Returning true consumes the event, so a tap on a link does not also reach the
                // parent click below.
                return true;
            }
            // Taps outside any link are passed on to the parent as a click
            Selection.removeSelection(buffer);
            if (tv.getParent() != null && action == MotionEvent.ACTION_UP) {
                ((ViewGroup) tv.getParent()).performClick();
            }
            return false;
        }
        return Touch.onTouchEvent(tv, buffer, event);
    }
}
