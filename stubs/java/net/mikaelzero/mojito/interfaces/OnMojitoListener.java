// Stand-in for Mojito's viewer listener.
package net.mikaelzero.mojito.interfaces;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import net.mikaelzero.mojito.MojitoView;

public interface OnMojitoListener {
    void onStartAnim(int position);

    void onClick(View view, float x, float y, int position);

    void onLongClick(FragmentActivity fragmentActivity, View view, float x, float y, int position);

    void onShowFinish(MojitoView mojitoView, boolean showImmediately);

    void onDrag(MojitoView view, float moveX, float moveY);

    void onLongImageMove(float ratio);

    void onMojitoViewFinish(int pagePosition);

    void onViewPageSelected(int position);
}
