// Stand-in for the in-house ad SDK's ZlAdSize: the size of an ad view and of its holder.
package com.dradera.basead.bean;

public class ZlAdSize {
    public final int layoutWidth, layoutHeight, width, height, holderWidth, holderHeight;

    public ZlAdSize(int layoutWidth, int layoutHeight, int width, int height, int holderWidth, int holderHeight) {
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
        this.width = width;
        this.height = height;
        this.holderWidth = holderWidth;
        this.holderHeight = holderHeight;
    }
}
