// Stand-in for the focus clock's server side: each user's tags, the punch targets a session can
// count towards, uploaded focus records and clock skins, kept in memory (seed: "tomato").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TomatoApi {
    private final Backend backend;
    private final JsonObject seed;
    private int nextTagId = 1;
    /** uid -> tag id -> tag name, in creation order. */
    public final Map<String, Map<String, String>> tags = new HashMap<>();
    /** uid -> uploaded records, oldest first. */
    public final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    /** uid -> skin in use. */
    public final Map<String, String> skinInUse = new HashMap<>();

    public TomatoApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("tomato").getAsJsonObject();
        backend.route("/api/2024112705", request -> tagList(request.uid()));
        backend.route("/api/2024112706", this::relateTargets);
        backend.route("/api/2024112707", this::saveTag);
        backend.route("/api/2024112708", request -> {
            if (tagsOf(request.uid()).remove(request.require("pomodoro_tag_id")) == null) {
                throw new Backend.ApiError(404, "标签不存在");
            }
            return null;
        });
        backend.route("/api/2024112709", this::upload);
        backend.route("/api/2024112771", request -> skins(request.uid()));
        backend.route("/api/2024112772", this::useSkin);
        backend.route("/api/2024112773", request -> {
            List<Map<String, Object>> list = new ArrayList<>(recordsOf(request.uid()));
            Collections.reverse(list);
            Map<String, Object> page = new HashMap<>();
            page.put("data", list);
            return page;
        });
    }

    private Map<String, String> tagsOf(String uid) {
        return tags.computeIfAbsent(uid, u -> {
            Map<String, String> own = new LinkedHashMap<>();
            for (JsonElement name : seed.getAsJsonArray("tags")) {
                own.put(String.valueOf(nextTagId++), name.getAsString());
            }
            return own;
        });
    }

    public List<Map<String, Object>> recordsOf(String uid) {
        return records.computeIfAbsent(uid, u -> new ArrayList<>());
    }

    private List<Map<String, Object>> tagList(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> tag : tagsOf(uid).entrySet()) {
            Map<String, Object> item = new HashMap<>();
            item.put("pomodoro_tag_id", tag.getKey());
            item.put("tag_name", tag.getValue());
            list.add(item);
        }
        return list;
    }

    private Object relateTargets(Backend.Request request) throws Backend.ApiError {
        request.uid();
        String type = request.require("card_type_key");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("targets")) {
            JsonObject target = e.getAsJsonObject();
            if (!type.equals(target.get("card_type_key").getAsString())) {
                continue;
            }
            String id = target.get("id").getAsString();
            Map<String, Object> info = new HashMap<>();
            info.put("id", id);
            info.put("num", target.get("num").getAsInt());
            Map<String, Object> item = new HashMap<>();
            item.put("id", id);
            item.put("target_name", target.get("target_name").getAsString());
            item.put("group_target_info", info);
            list.add(item);
        }
        return list;
    }

    private Object saveTag(Backend.Request request) throws Backend.ApiError {
        Map<String, String> own = tagsOf(request.uid());
        String name = request.param("tag_name") == null ? "" : request.param("tag_name").trim();
        String id = request.param("pomodoro_tag_id");
        if (name.isEmpty() || name.length() > 6) {
            throw new Backend.ApiError(400, "标签需为1到6个字");
        }
        if (own.containsValue(name)) {
            throw new Backend.ApiError(400, "标签已存在");
        }
        if (id == null || id.isEmpty()) {
            own.put(String.valueOf(nextTagId++), name);
            return null;
        }
        if (!own.containsKey(id)) {
            throw new Backend.ApiError(404, "标签不存在");
        }
        own.put(id, name);
        return null;
    }

    private Object upload(Backend.Request request) throws Backend.ApiError {
        String uid = request.uid();
        int minutes = request.intParam("minutes", 0);
        if (minutes < 1) {
            throw new Backend.ApiError(400, "专注时长不足1分钟");
        }
        int type = request.intParam("type", 2);
        int targetTime = request.intParam("target_time", 0);
        boolean done = type != 1 || minutes >= targetTime;
        Map<String, Object> record = new HashMap<>();
        record.put("title", request.require("title"));
        record.put("target_id", request.param("target_id"));
        record.put("pomodoro_tag_id", request.param("pomodoro_tag_id"));
        record.put("start_time", request.require("start_time"));
        record.put("type", type);
        record.put("target_time", targetTime);
        record.put("duration", minutes);
        record.put("status", done ? 1 : 0);
        record.put("status_text", done ? "已完成" : "未完成");
        recordsOf(uid).add(record);
        return new HashMap<>();
    }

    private List<Map<String, Object>> skins(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("skins")) {
            Map<String, Object> skin = Backend.GSON.fromJson(e, Map.class);
            String id = (String) skin.get("skin_id");
            boolean owned = owns(skin);
            skin.put("has_buy", owned ? 1 : 0);
            skin.put("use_ing", id.equals(skinInUse.getOrDefault(uid, firstSkinId())) ? 1 : 0);
            skin.put("show_img", image("/tomato/skin" + id + ".png", (String) skin.get("main_color")));
            skin.put("clock_img", image("/tomato/clock" + id + ".png", (String) skin.get("sub_color")));
            list.add(skin);
        }
        return list;
    }

    /** Free skins of the water-drop kind are owned; paid, member and event skins are not. */
    private static boolean owns(Map<String, Object> skin) {
        return ((Number) skin.get("skin_type")).intValue() == 1 && "0".equals(skin.get("skin_coin"));
    }

    private String firstSkinId() {
        return seed.getAsJsonArray("skins").get(0).getAsJsonObject().get("skin_id").getAsString();
    }

    private Object useSkin(Backend.Request request) throws Backend.ApiError {
        String uid = request.uid();
        String id = request.require("skin_id");
        for (Map<String, Object> skin : skins(uid)) {
            if (id.equals(skin.get("skin_id"))) {
                if (!owns(skin)) {
                    throw new Backend.ApiError(403, "未拥有该皮肤");
                }
                skinInUse.put(uid, id);
                return null;
            }
        }
        throw new Backend.ApiError(404, "皮肤不存在");
    }

    /** Serves a plain PNG of the colour at path; its URL. */
    private String image(String path, String color) {
        backend.file(path, Backend.png(8, 8, Color.decode(color)));
        return backend.url() + path;
    }
}
