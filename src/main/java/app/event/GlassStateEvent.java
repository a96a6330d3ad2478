/*
 * Carries the glass now in use and the tag of the sending list, so a receiving list can tell its
 * own post from another list's.
 */
package app.event;

import com.dradera.app.model.GlassItemModel;

/**
 * 某个水杯列表换用了水杯，其他列表同步“使用中”；tag 标出发出的列表
 */
public class GlassStateEvent {
    public final GlassItemModel.Data glass;
    public final String tag;

    public GlassStateEvent(GlassItemModel.Data glass, String tag) {
        this.glass = glass;
        this.tag = tag;
    }
}
