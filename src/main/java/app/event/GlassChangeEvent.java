/*
 * Carries the glass item now in use; the single field is set once in the constructor.
 */
package app.event;

import com.dradera.app.model.GlassItemModel;

/**
 * 换用了水杯，喝水首页据此换杯子图
 */
public class GlassChangeEvent {
    public final GlassItemModel.Data glass;

    public GlassChangeEvent(GlassItemModel.Data glass) {
        this.glass = glass;
    }
}
