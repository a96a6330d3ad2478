/*
 * A singleton that holds a single Runnable, which refresh runs on the caller's thread. Setting a
 * new listener replaces the old one, and setting null makes refresh do nothing.
 */
package app.records;

/**
 * Tells the open focus-record list that a new record was uploaded.
 */
public class RecordRefresher {
    private static final RecordRefresher INSTANCE = new RecordRefresher();
    private Runnable listener;

    public static RecordRefresher getInstance() {
        return INSTANCE;
    }

    /** The record list to reload; null when none is open. */
    public void setListener(Runnable listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (listener != null) {
            listener.run();
        }
    }
}
