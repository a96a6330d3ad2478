/*
 * Holds the state of a game round in one shared instance: a random direction is shown, and the
 * player must answer with its opposite. The instance also keeps a correct-answer count and paused
 * and finished flags. randomDirection sets the current direction, and submitAnswer checks a reply
 * against getOppositeDirection, raising the count on a match. reset clears the count and the flags
 * but keeps the last direction.
 */
package app.features;

import android.text.TextUtils;

/**
 * 方向判断状态
 */
public class DirectionGame {

    public static volatile DirectionGame instance = null;

    public String direction = "";

    public boolean finished = false;
    public boolean paused = false;
    public int correctCount = 0;

    public static DirectionGame getInstance() {
        if (instance == null) {
            synchronized (ScrollTracker.class) {
                if (instance == null) {
                    instance = new DirectionGame();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the empty string when no direction is set or when the value is not one of the four
     * recognised strings.
     */
    public String getOppositeDirection() {
        if (TextUtils.isEmpty(direction))
            return "";
        String reverseDirection = "";
        switch (direction) {
            case "左":
                reverseDirection = "右";
                break;
            case "右":
                reverseDirection = "左";
                break;
            case "上":
                reverseDirection = "下";
                break;
            case "下":
                reverseDirection = "上";
                break;
        }
        return reverseDirection;
    }

    public String randomDirection() {
        // Math.random() is in [0,1), so the truncated product is 0 to 3 and the default branch is
        // not reached.
        int rand = (int) (Math.random() * 4);
        switch (rand) {
            case 0:
                direction = "上";
                break;
            case 1:
                direction = "下";
                break;
            case 2:
                direction = "左";
                break;
            case 3:
                direction = "右";
                break;
            default:
                direction = "";
                break;
        }
        return direction;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Compares the reply with the opposite of the stored direction, not with the stored direction
     * itself.
     */
    public boolean isCorrectAnswer(String direction) {
        if (TextUtils.isEmpty(direction) || TextUtils.isEmpty(getOppositeDirection()))
            return false;
        boolean correct = TextUtils.equals(direction, getOppositeDirection());
        return correct;
    }

    public boolean submitAnswer(String direction) {
        // Returns false without counting when either the reply or the current direction is empty.
        // A correct reply does not pick a new direction, so randomDirection must be called for the
        // next round.
        if (TextUtils.isEmpty(direction) || TextUtils.isEmpty(this.direction))
            return false;
        boolean correct = isCorrectAnswer(direction);
        if (correct) {
            correctCount++;
        }
        return correct;
    }

    /**
     * direction is left as it is, so getOppositeDirection still answers after a reset.
     */
    public void reset() {
        paused = false;
        correctCount = 0;
        finished = false;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
