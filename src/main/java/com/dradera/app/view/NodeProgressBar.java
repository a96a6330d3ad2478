/*
 * Draws one row of level nodes centred vertically, with a connecting line between each pair of
 * neighbours. Lines are drawn first so the circles cover their ends; each node's colour and size
 * come from its state, and each segment's colour from the node on its left.
 */
package com.dradera.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 勋章等级进度：每级一个节点，节点之间连线。
 * state：1 未解锁，2 已解锁，3 选中且已解锁，4 选中未解锁；highlighted 为 0 时到下一节点的线已走过。
 */
public class NodeProgressBar extends View {

    public static class NodeItem {
        public int state;
        public int highlighted;
    }

    private static final int DONE = Color.parseColor("#67B39F");
    private static final int TODO = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<NodeItem> nodeList = new ArrayList<>();

    public NodeProgressBar(Context context) {
        this(context, null);
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNodeList(List<NodeItem> nodeList) {
        // Null becomes an empty list; a given list is kept by reference, so later edits show after
        // the next invalidate.
        this.nodeList = nodeList == null ? new ArrayList<>() : nodeList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = nodeList.size();
        if (count == 0) {
            return;
        }
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        // The first and last centres sit 2r from each edge; height 40, width 400 and 5 nodes give
        // r 10, step 90 and centres at 20, 110, 200, 290 and 380.
        float step = count == 1 ? 0 : (getWidth() - 4 * radius) / (count - 1);
        paint.setStrokeWidth(radius / 2);
        for (int i = 0; i < count - 1; i++) {
            NodeItem node = nodeList.get(i);
            paint.setColor(node.state >= 2 && node.highlighted == 0 ? DONE : TODO);
            canvas.drawLine(2 * radius + i * step, y, 2 * radius + (i + 1) * step, y, paint);
        }
        for (int i = 0; i < count; i++) {
            NodeItem node = nodeList.get(i);
            paint.setColor(node.state == 2 || node.state == 3 ? DONE : TODO);
            // A state of 3 or more doubles the radius to half the height, so a selected end node
            // touches the view edge.
            canvas.drawCircle(2 * radius + i * step, y, node.state >= 3 ? radius * 2 : radius, paint);
        }
    }
}
