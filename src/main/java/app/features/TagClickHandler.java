/*
 * Opens the Flutter topic page for a tag on the top activity, passing the tag id as a JSON
 * argument and naming the page the click came from.
 */
package app.features;

import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

import app.game.result.FlutterRouter;
import base.util.JsonUtils;

/**
 * 点了日志上的话题：打开该话题的 Flutter 页面
 */
public class TagClickHandler {
    private static final TagClickHandler INSTANCE = new TagClickHandler();

    public static TagClickHandler getInstance() {
        return INSTANCE;
    }

    /**
     * fromDetail 为 true 时来自日志详情页
     */
    public void handle(String tagId, boolean fromDetail) {
        Map<String, Object> bundle = new HashMap<>();
        bundle.put("tagId", tagId);
        String route = FlutterRouter.buildRoute("tag_detail", JsonUtils.getInstance().toJson(bundle), "flutter");
        // The last argument labels the source: the detail page when fromDetail is true, otherwise
        // the list.
        FlutterRouter.getInstance().open(ActivityUtils.getTopActivity(), route, null, fromDetail ? "日志详情" : "日志列表");
    }
}
