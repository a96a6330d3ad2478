// Stand-in for AnyLayer 3.x PopupLayer: a dialog layer whose content is placed next to a target view (aligned per Align) instead of by gravity.
package per.goweii.anylayer.popup;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import per.goweii.anylayer.dialog.DialogLayer;

public class PopupLayer extends DialogLayer {

    public static class Align {
        public enum Direction { HORIZONTAL, VERTICAL }

        public enum Horizontal { CENTER, TO_LEFT, TO_RIGHT, ALIGN_LEFT, ALIGN_RIGHT }

        public enum Vertical { CENTER, ABOVE, BELOW, ALIGN_TOP, ALIGN_BOTTOM }
    }

    private final View target;
    private Align.Direction direction = Align.Direction.VERTICAL;
    private Align.Horizontal horizontal = Align.Horizontal.CENTER;
    private Align.Vertical vertical = Align.Vertical.BELOW;
    private boolean inside = true;
    private float offsetX;
    private float offsetY;

    public PopupLayer(View target) {
        super(target.getContext());
        this.target = target;
        gravity(Gravity.TOP | Gravity.START);
    }

    /** Where the content goes relative to the target; inside keeps it within the window. */
    public PopupLayer align(Align.Direction direction, Align.Horizontal horizontal, Align.Vertical vertical, boolean inside) {
        this.direction = direction;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.inside = inside;
        return this;
    }

    public PopupLayer offsetXpx(float px) {
        offsetX = px;
        return this;
    }

    public PopupLayer offsetYpx(float px) {
        offsetY = px;
        return this;
    }

    @Override
    protected View onCreateChild() {
        View child = super.onCreateChild();
        child.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place((ViewGroup) v));
        return child;
    }

    private void place(ViewGroup container) {
        View content = getContentView();
        int[] at = new int[2];
        int[] base = new int[2];
        target.getLocationInWindow(at);
        container.getLocationInWindow(base);
        int left = at[0] - base[0];
        int top = at[1] - base[1];
        int right = left + target.getWidth();
        int bottom = top + target.getHeight();
        int w = content.getWidth();
        int h = content.getHeight();
        float x;
        switch (horizontal) {
            case TO_LEFT: x = left - w; break;
            case TO_RIGHT: x = right; break;
            case ALIGN_LEFT: x = left; break;
            case ALIGN_RIGHT: x = right - w; break;
            default: x = left + (target.getWidth() - w) / 2f;
        }
        float y;
        switch (vertical) {
            case ABOVE: y = top - h; break;
            case BELOW: y = bottom; break;
            case ALIGN_TOP: y = top; break;
            case ALIGN_BOTTOM: y = bottom - h; break;
            default: y = top + (target.getHeight() - h) / 2f;
        }
        x += offsetX;
        y += offsetY;
        if (inside) {
            x = Math.max(0, Math.min(x, container.getWidth() - w));
            y = Math.max(0, Math.min(y, container.getHeight() - h));
        }
        content.setX(x);
        content.setY(y);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getBackground().getLayoutParams();
        // Only the side of the target the content is on is dimmed.
        int bgTop = direction == Align.Direction.VERTICAL && vertical == Align.Vertical.BELOW ? bottom : 0;
        int bgBottom = direction == Align.Direction.VERTICAL && vertical == Align.Vertical.ABOVE ? container.getHeight() - top : 0;
        if (lp.topMargin != bgTop || lp.bottomMargin != bgBottom) {
            lp.topMargin = bgTop;
            lp.bottomMargin = bgBottom;
            getBackground().setLayoutParams(lp);
        }
    }
}
