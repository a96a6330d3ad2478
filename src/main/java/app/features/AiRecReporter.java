/*
 * Sends recommendation behaviour to analytics. Each call turns the whole model into JSON and
 * tracks it under a fixed event key and label, one pair for clicks and one for likes. Nothing is
 * kept beyond the single instance.
 */
package app.features;

import com.dradera.app.model.AiRecModel;

import app.game.result.EventTracker;
import base.util.JsonUtils;

/**
 * 推荐系统的行为上报：点开、点赞了哪条日志
 */
public class AiRecReporter {
    private static final AiRecReporter INSTANCE = new AiRecReporter();

    public static AiRecReporter getInstance() {
        return INSTANCE;
    }

    public void reportClick(AiRecModel model) {
        EventTracker.trackAnalytics("ai_rec_click", "推荐日志点击", JsonUtils.getInstance().toJson(model));
    }

    public void reportLike(AiRecModel model) {
        EventTracker.trackAnalytics("ai_rec_like", "推荐日志点赞", JsonUtils.getInstance().toJson(model));
    }
}
