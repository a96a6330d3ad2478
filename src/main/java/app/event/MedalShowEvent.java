/*
 * Carries a single int code, of which only 1 and 2 are named.
 */
package app.event;

/**
 * 勋章显示状态：type 1 全部取下，2 戴上了一枚
 */
public class MedalShowEvent {
    public int type;

    public MedalShowEvent(int type) {
        this.type = type;
    }
}
