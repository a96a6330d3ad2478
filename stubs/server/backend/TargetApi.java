// Stand-in for the backend's targets and diary: each user's punch targets with their clock-in
// days, clock-in / cancel / make-up / delete, the target list by status, the target's moments
// with likes (pinned ones first), a new moment (its photos uploaded with it and served back), and
// the certificate detail of a target. State is in memory, seeded from seed.json "targets" (dates
// there are days before today).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TargetApi {

    public static class Target {
        public String id, uid, name, color, status = "1", startTime, expireTime, finishTime, abandonText;
        public String cardTypeKey;
        public int type, completeDay, isGetCard, notAbandon;
        public final TreeSet<String> signs = new TreeSet<>();
    }

    public static class Moment {
        public String id, uid, targetId, content, updatedAt;
        public int commentNum, isOpen = 1, isTop;
        public final Set<String> likes = new HashSet<>();
        public String watermark;
        public JsonElement aitInfo;
        public final List<String> imgList = new ArrayList<>();
    }

    /** The one serving now; tests read and set its state. */
    public static TargetApi instance;

    public final Map<String, Target> targets = new LinkedHashMap<>();
    public final List<Moment> moments = new ArrayList<>();
    private final List<Integer> rewardTiers = new ArrayList<>();
    private final JsonObject rewardInfo;
    private final JsonObject medal;
    private final int medalPunchTimes;
    private final Backend backend;

    public TargetApi(Backend backend) {
        instance = this;
        this.backend = backend;
        JsonObject seed = backend.seed("targets").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("targets")) {
            JsonObject o = e.getAsJsonObject();
            Target t = new Target();
            t.id = o.get("id").getAsString();
            t.uid = o.get("uid").getAsString();
            t.name = o.get("target_name").getAsString();
            t.color = o.get("target_color").getAsString();
            t.status = o.get("status").getAsString();
            t.type = o.get("target_type").getAsInt();
            t.startTime = day(o.get("start_days_ago").getAsInt());
            t.completeDay = o.get("complete_day").getAsInt();
            t.expireTime = LocalDate.parse(t.startTime).plusDays(t.completeDay - 1).toString();
            for (JsonElement d : o.getAsJsonArray("signed_days_ago")) {
                t.signs.add(day(d.getAsInt()));
            }
            if (o.has("finish_days_ago")) {
                t.finishTime = day(o.get("finish_days_ago").getAsInt());
            }
            t.isGetCard = o.has("is_get_card") ? o.get("is_get_card").getAsInt() : 0;
            t.cardTypeKey = o.has("card_type_key") ? o.get("card_type_key").getAsString() : null;
            t.notAbandon = o.has("not_abandon") ? o.get("not_abandon").getAsInt() : 0;
            t.abandonText = o.has("abandon_text") ? o.get("abandon_text").getAsString() : null;
            targets.put(t.id, t);
        }
        for (JsonElement e : seed.getAsJsonArray("moments")) {
            JsonObject o = e.getAsJsonObject();
            Moment m = new Moment();
            m.id = o.get("id").getAsString();
            m.uid = o.get("uid").getAsString();
            m.targetId = o.get("target_id").getAsString();
            m.content = o.get("content").getAsString();
            m.updatedAt = day(o.get("days_ago").getAsInt()) + " 08:00:00";
            m.commentNum = o.get("commentNum").getAsInt();
            for (JsonElement u : o.getAsJsonArray("likes")) {
                m.likes.add(u.getAsString());
            }
            moments.add(m);
        }
        for (JsonElement e : seed.getAsJsonArray("reward_days")) {
            rewardTiers.add(e.getAsInt());
        }
        rewardInfo = seed.getAsJsonObject("reward_info");
        medal = seed.getAsJsonObject("medal");
        medalPunchTimes = medal.get("punch_times").getAsInt();

        backend.route("/api/2021113003", r -> detail(own(r)));
        backend.route("/api/2021113005", r -> clockIn(active(own(r)), today()));
        backend.route("/api/2022041971", r -> cancel(active(own(r))));
        backend.route("/api/2021113006", r -> makeUp(active(own(r))));
        backend.route("/api/2022052501", r -> {
            targets.remove(own(r).id);
            return null;
        });
        backend.route("/api/2024112701", this::list);
        backend.route("/api/2024112702", this::moments);
        backend.route("/api/2024112703", this::like);
        backend.route("/api/2024112751", this::createMoment);
        backend.route("/api/2022052604", r -> {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_type_key", own(r).cardTypeKey);
            return card;
        });
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    private Target own(Backend.Request r) throws Backend.ApiError {
        Target t = targets.get(r.require("target_id"));
        if (t == null || !t.uid.equals(r.uid())) {
            throw new Backend.ApiError(404, "目标不存在");
        }
        return t;
    }

    private static Target active(Target t) throws Backend.ApiError {
        if (!"1".equals(t.status)) {
            throw new Backend.ApiError(400, "目标已结束");
        }
        return t;
    }

    private static String statusText(String status) {
        switch (status) {
            case "2":
                return "完成";
            case "3":
                return "放弃";
            case "4":
                return "失败";
            default:
                return "进行中";
        }
    }

    private Object detail(Target t) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("target_name", t.name);
        d.put("target_type", t.type);
        d.put("check_status", t.signs.contains(today()) ? 1 : 0);
        d.put("status", t.status);
        d.put("status_text", statusText(t.status));
        d.put("target_color", t.color);
        d.put("punch_times", t.signs.size());
        d.put("start_time", t.startTime);
        List<Map<String, String>> sign = new ArrayList<>();
        for (String s : t.signs) {
            sign.add(Map.of("clock_in_date", s));
        }
        d.put("sign", sign);
        d.put("not_abandon", t.notAbandon);
        d.put("abandon_text", t.abandonText);
        return d;
    }

    /** Days signed in a row, ending on the given day. */
    private static int streak(Target t, String end) {
        int n = 0;
        for (LocalDate d = LocalDate.parse(end); t.signs.contains(d.toString()); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    private Object clockIn(Target t, String date) throws Backend.ApiError {
        if (t.signs.contains(date)) {
            throw new Backend.ApiError(400, "已打卡");
        }
        t.signs.add(date);
        Map<String, Object> d = new LinkedHashMap<>();
        int streak = streak(t, t.signs.contains(today()) ? today() : date);
        List<Map<String, Integer>> tiers = new ArrayList<>();
        boolean reached = false;
        for (int need : rewardTiers) {
            tiers.add(Map.of("need_days", need, "is_reward", streak >= need ? 1 : 0));
            reached |= streak == need;
        }
        if (reached) {
            JsonObject info = rewardInfo.deepCopy();
            info.addProperty("date", today());
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("reward_info", info);
            reward.put("reward_info_arr", tiers);
            d.put("clock_in_reward", reward);
        }
        if (t.signs.size() == medalPunchTimes) {
            d.put("medal", medal);
        }
        return d;
    }

    private Object cancel(Target t) throws Backend.ApiError {
        if (t.notAbandon == 1) {
            throw new Backend.ApiError(400, t.abandonText);
        }
        if (!t.signs.remove(today())) {
            throw new Backend.ApiError(400, "今天还没打卡");
        }
        return null;
    }

    private Object makeUp(Target t) throws Backend.ApiError {
        String yesterday = day(1);
        if (yesterday.compareTo(t.startTime) < 0) {
            throw new Backend.ApiError(400, "昨天不在目标周期内");
        }
        return clockIn(t, yesterday);
    }

    private Object list(Backend.Request r) throws Backend.ApiError {
        String uid = r.uid();
        String status = r.require("status");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Target t : targets.values()) {
            if (t.uid.equals(uid) && t.status.equals(status)) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", t.id);
                d.put("target_name", t.name);
                d.put("status", t.status);
                d.put("finish_time", t.finishTime);
                d.put("is_get_card", t.isGetCard);
                d.put("itemType", t.type);
                d.put("punch_times", t.signs.size());
                d.put("complete_day", t.completeDay);
                d.put("start_time", t.startTime);
                d.put("expire_time", t.expireTime);
                d.put("continuousdays", t.signs.isEmpty() ? 0 : streak(t, t.signs.last()));
                all.add(d);
            }
        }
        return Map.of("data", page(all, r));
    }

    static <T> List<T> page(List<T> all, Backend.Request r) {
        int limit = r.intParam("limit", 10);
        int from = (r.intParam("page", 1) - 1) * limit;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private Object moments(Backend.Request r) throws Backend.ApiError {
        String uid = r.uid();
        String owner = r.require("target_uid");
        String targetId = r.require("target_id");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) {
            Moment m = moments.get(i);
            if (m.uid.equals(owner) && m.targetId.equals(targetId) && (m.isOpen == 1 || owner.equals(uid))) {
                all.add(row(m, uid));
            }
        }
        all.sort(Comparator.comparingInt(d -> -(int) d.get("is_top")));
        return Map.of("data", page(all, r));
    }

    /** A moment as the app reads it (MomentModel), seen by uid. */
    Map<String, Object> row(Moment m, String uid) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", m.id);
        d.put("uid", m.uid);
        d.put("content", m.content);
        d.put("img_list", m.imgList);
        d.put("watermark", m.watermark);
        d.put("moment_ait_info", m.aitInfo);
        d.put("is_like", m.likes.contains(uid) ? 1 : 0);
        d.put("likeNum", m.likes.size());
        d.put("commentNum", m.commentNum);
        d.put("is_open", m.isOpen);
        d.put("is_top", m.isTop);
        d.put("type", 2);
        d.put("updated_at", m.updatedAt);
        Target t = targets.get(m.targetId);
        if (t != null) {
            d.put("target", Map.of("target_name", t.name));
        }
        return d;
    }

    private Object like(Backend.Request r) throws Backend.ApiError {
        String uid = r.uid();
        String id = r.require("moment_id");
        for (Moment m : moments) {
            if (m.id.equals(id)) {
                if ("1".equals(r.param("like"))) {
                    m.likes.add(uid);
                } else {
                    m.likes.remove(uid);
                }
                return null;
            }
        }
        throw new Backend.ApiError(404, "日志不存在");
    }

    /**
     * A new moment under the caller's target: its text, who it mentions (moment_ait_info, a JSON
     * list of {uid, nickname}) and its photos (img_list, a JSON list of each image's Base64),
     * which are kept as files and listed by URL; the watermark is the author's nickname.
     */
    private Object createMoment(Backend.Request r) throws Backend.ApiError {
        Target t = own(r);
        Moment m = new Moment();
        m.id = "m" + System.nanoTime();
        m.uid = t.uid;
        m.targetId = t.id;
        m.content = r.param("content") == null ? "" : r.param("content");
        m.updatedAt = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        if (r.param("moment_ait_info") != null) {
            m.aitInfo = JsonParser.parseString(r.param("moment_ait_info"));
        }
        if (r.param("img_list") != null) {
            for (JsonElement image : JsonParser.parseString(r.param("img_list")).getAsJsonArray()) {
                String path = "/moment/" + m.id + "/" + m.imgList.size();
                backend.file(path, Base64.getDecoder().decode(image.getAsString()));
                m.imgList.add(backend.url() + path);
            }
        }
        if (m.content.trim().isEmpty() && m.imgList.isEmpty()) {
            throw new Backend.ApiError(400, "内容不能为空");
        }
        for (JsonElement user : backend.seed("at_users").getAsJsonArray()) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(m.uid)) {
                m.watermark = user.getAsJsonObject().get("nickname").getAsString();
            }
        }
        moments.add(m);
        return Map.of("id", m.id);
    }
}
