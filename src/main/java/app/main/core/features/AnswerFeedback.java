/*
 * A singleton whose onWrong vibrates the device for 200 milliseconds through VibrateUtils.
 */
package app.main.core.features;

import com.blankj.utilcode.util.VibrateUtils;

/**
 * 答错时的反馈：短振动
 */
public class AnswerFeedback {

    private static final AnswerFeedback INSTANCE = new AnswerFeedback();

    public static AnswerFeedback getInstance() {
        return INSTANCE;
    }

    public void onWrong() {
        VibrateUtils.vibrate(200);
    }
}
