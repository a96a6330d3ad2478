package app.ui.widget;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;

import g.g.a.b.a;
import s.a.a.f;

/**
 * Only hook a acts, on the activity from a.i when a.k(top) holds; b is empty.
 */
public class KeyboardHideListener implements f.o_2 {
    @Override
    public void a(f layer) {
        Activity top = a.i();
        if (a.k(top)) {
            KeyboardUtils.c(top);
        }
    }

    @Override
    public void b(f layer) {
    }
}
