/*
 * Carries one touch position as x and y ints, both fixed at construction.
 */
package app.event;

/**
 * 手指在屏幕上的位置
 */
public class OffsetEvent {
    public final int offsetX;
    public final int offsetY;

    public OffsetEvent(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
