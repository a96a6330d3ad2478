/*
 * An immutable event carrying only the index of the clock page that was left; position is set
 * once.
 */
package app.event;

/**
 * The focus clock page at position was left while a session ran: the session pauses.
 */
public class ClockPauseEvent {
    public final int position;

    public ClockPauseEvent(int position) {
        this.position = position;
    }
}
