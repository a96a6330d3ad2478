/*
 * Keeps one session's fields and derives whole minutes, milliseconds, countdown mode and
 * completion from time and duration. copy builds a separate instance with the same values. equals
 * and hashCode cover all seven fields, so two sessions match only when every value agrees.
 */
package com.dradera.app.model;

import java.util.Objects;

/**
 * One focus session as it is uploaded and shown on the result page. time is the target in minutes
 * (0 when the clock counts up), duration the seconds focused; startTime and endTime are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class TomatoCacheModel {
    public String targetName;
    public String relateId;
    public String tagId;
    public String startTime;
    public String endTime;
    public int time;
    public long duration;

    public TomatoCacheModel(String targetName, String relateId, String tagId, String startTime, String endTime, int time, long duration) {
        this.targetName = targetName;
        this.relateId = relateId;
        this.tagId = tagId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.time = time;
        this.duration = duration;
    }

    /** Whole minutes focused. */
    public long getCompleteTime() {
        // Integer division truncates: 150 seconds gives 2, and 59 gives 0.
        return duration / 60;
    }

    public long getCompleteTimeMillis() {
        // 150 seconds gives 150000 milliseconds.
        return duration * 1000;
    }

    public int getTargetTime() {
        return time;
    }

    public boolean isCountdown() {
        // Any time of 0 or below counts as count-up.
        return time > 0;
    }

    /** A count-up session is complete when it is ended; a countdown when it ran its full time. */
    public boolean isComplete() {
        // 60L widens the product to long before multiplying. A 25-minute target needs a duration
        // of at least 1500, so 1499 is incomplete and 1500 is complete.
        return !isCountdown() || duration >= time * 60L;
    }

    public TomatoCacheModel copy() {
        // Strings are immutable, so sharing them still lets later writes to either object's fields
        // leave the other unchanged.
        return new TomatoCacheModel(targetName, relateId, tagId, startTime, endTime, time, duration);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TomatoCacheModel)) {
            return false;
        }
        TomatoCacheModel m = (TomatoCacheModel) o;
        return time == m.time && duration == m.duration && Objects.equals(targetName, m.targetName)
                && Objects.equals(relateId, m.relateId) && Objects.equals(tagId, m.tagId)
                && Objects.equals(startTime, m.startTime) && Objects.equals(endTime, m.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(targetName, relateId, tagId, startTime, endTime, time, duration);
    }
}
