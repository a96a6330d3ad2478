/*
 * Carries only type, the index of the comment row that finished a round.
 */
package app.event;

/**
 * 第 type 行弹幕滚完了一轮
 */
public class GuideTargetEvent {
    public final int type;

    public GuideTargetEvent(int type) {
        this.type = type;
    }
}
