// Stand-in for the backend's medals and certificates: each user's medal progress (the level reached
// follows from it), the medal worn, and the certificates of finished targets. Catalogue and start
// progress come from seed.json "medal"; images are plain PNGs served by the backend.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MedalApi {

    public static class Certificate {
        public String uid, targetId, targetName, cardType, completeDay, name, floorId, num, date;
        public int isBuy;
    }

    /** The one serving now; tests read and set its state. */
    public static MedalApi instance;

    private final Backend backend;
    private final Map<String, JsonObject> medals = new LinkedHashMap<>();
    /** uid -> medal id -> progress count. */
    private final Map<String, Map<String, Integer>> progress = new HashMap<>();
    /** uid -> the medal worn. */
    public final Map<String, String> worn = new HashMap<>();
    private final List<Map<String, Object>> certificateTypes = new ArrayList<>();
    private final Map<String, String> mouldTypes = new LinkedHashMap<>();
    /** target id -> its certificate. */
    public final Map<String, Certificate> certificates = new LinkedHashMap<>();

    public MedalApi(Backend backend) {
        instance = this;
        this.backend = backend;
        JsonObject seed = backend.seed("medal").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("medals")) {
            JsonObject m = e.getAsJsonObject();
            String id = m.get("medal_id").getAsString();
            medals.put(id, m);
            backend.file("/medal/" + id + ".png", Backend.png(30, 42, new Color(0xFFB400)));
            backend.file("/medal/" + id + "_dark.png", Backend.png(30, 42, new Color(0xC9C9C9)));
        }
        for (JsonElement e : seed.getAsJsonArray("progress")) {
            JsonObject p = e.getAsJsonObject();
            progressOf(p.get("uid").getAsString()).put(p.get("medal_id").getAsString(), p.get("num").getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("certificate_types")) {
            JsonObject t = e.getAsJsonObject();
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("card_type", t.get("card_type").getAsString());
            type.put("name", t.get("name").getAsString());
            certificateTypes.add(type);
        }
        for (JsonElement e : seed.getAsJsonArray("moulds")) {
            JsonObject m = e.getAsJsonObject();
            String id = m.get("card_floor_id").getAsString();
            mouldTypes.put(id, m.get("card_type_key").getAsString());
            backend.file("/medal/mould_" + id + ".png", Backend.png(30, 42, Color.getHSBColor(mouldTypes.size() / 5f, 0.25f, 0.97f)));
        }
        backend.route("/api/2024112711", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : medals.keySet()) {
                list.add(medal(r.uid(), id));
            }
            return list;
        });
        backend.route("/api/2024112712", this::wear);
        backend.route("/api/2022052603", r -> {
            r.uid();
            return certificateTypes;
        });
        backend.route("/api/2022052601", r -> {
            r.uid();
            String type = r.require("card_type_key");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, String> m : mouldTypes.entrySet()) {
                if (m.getValue().equals(type)) {
                    Map<String, Object> mould = new LinkedHashMap<>();
                    mould.put("card_floor_id", m.getKey());
                    mould.put("card_floor_img", mouldUrl(m.getKey()));
                    list.add(mould);
                }
            }
            return list;
        });
        backend.route("/api/2022052602", this::save);
        backend.route("/api/2022052605", this::certificateList);
        // The target's part may answer this path first (the target's card_type_key); the
        // certificate's fields are added to its reply.
        Backend.Api targetDetail = backend.api("/api/2022052604");
        backend.route("/api/2022052604", r -> {
            Map<String, Object> detail = new LinkedHashMap<>();
            Certificate c = certificates.get(r.require("target_id"));
            boolean own = c != null && c.uid.equals(r.uid());
            try {
                Object target = targetDetail == null ? null : targetDetail.handle(r);
                if (target instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) target).entrySet()) {
                        detail.put(String.valueOf(e.getKey()), e.getValue());
                    }
                }
            } catch (Backend.ApiError e) {
                if (!own) {
                    throw e;
                }
            }
            if (own) {
                detail.putAll(certificate(c));
            } else if (detail.isEmpty()) {
                throw new Backend.ApiError(404, "证书不存在");
            }
            return detail;
        });
    }

    private Map<String, Integer> progressOf(String uid) {
        return progress.computeIfAbsent(uid, k -> new HashMap<>());
    }

    /** The level reached with this count ("0" for none) and that level's count. */
    private static String[] reached(JsonObject medal, int num) {
        String[] level = {"0", "0"};
        for (JsonElement e : medal.getAsJsonArray("levels")) {
            JsonObject l = e.getAsJsonObject();
            if (num >= l.get("num").getAsInt()) {
                level = new String[]{l.get("level").getAsString(), l.get("num").getAsString()};
            }
        }
        return level;
    }

    private Map<String, Object> medal(String uid, String id) {
        JsonObject m = medals.get(id);
        Integer num = progressOf(uid).get(id);
        String[] level = reached(m, num == null ? 0 : num);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String key : m.keySet()) {
            d.put(key, Backend.GSON.fromJson(m.get(key), Object.class));
        }
        d.put("icon_url", backend.url() + "/medal/" + id + ".png");
        d.put("dark_icon_url", backend.url() + "/medal/" + id + "_dark.png");
        d.put("is_own", "0".equals(level[0]) ? 0 : 1);
        d.put("user_num", num == null ? 0 : num);
        d.put("curLevelNum", Integer.parseInt(level[1]));
        if (num != null) {
            Map<String, Object> userMedal = new LinkedHashMap<>();
            userMedal.put("num", num);
            userMedal.put("level", level[0]);
            userMedal.put("is_show", id.equals(worn.get(uid)) ? 1 : 0);
            d.put("user_medal", userMedal);
        }
        return d;
    }

    /**
     * The user did `count` more of what the medal counts; returns the medal as the action's reply
     * carries it when a new level was reached, else null.
     */
    public Map<String, Object> award(String uid, String medalId, int count) {
        Integer before = progressOf(uid).getOrDefault(medalId, 0);
        progressOf(uid).put(medalId, before + count);
        JsonObject m = medals.get(medalId);
        return reached(m, before)[0].equals(reached(m, before + count)[0]) ? null : medal(uid, medalId);
    }

    private Object wear(Backend.Request r) throws Backend.ApiError {
        String uid = r.uid();
        String id = r.require("medal_id");
        if ("0".equals(id)) {
            worn.remove(uid);
            return null;
        }
        if (!medals.containsKey(id)) {
            throw new Backend.ApiError(404, "勋章不存在");
        }
        if (((Integer) medal(uid, id).get("is_own")) != 1) {
            throw new Backend.ApiError(403, "还没有获得这枚勋章，不能佩戴");
        }
        worn.put(uid, id);
        return null;
    }

    private String mouldUrl(String floorId) {
        return backend.url() + "/medal/mould_" + floorId + ".png";
    }

    private Map<String, Object> certificate(Certificate c) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("target_id", c.targetId);
        d.put("card_type_key", c.cardType);
        d.put("is_buy", c.isBuy);
        d.put("card_num", c.num);
        d.put("card_img", mouldUrl(c.floorId));
        d.put("card_floor_img", mouldUrl(c.floorId));
        d.put("target_name", c.targetName);
        d.put("name", c.name);
        d.put("complete_day", c.completeDay);
        d.put("date", c.date);
        return d;
    }

    /** Gets (or edits) the certificate of a finished target; its number stays the same. */
    private Object save(Backend.Request r) throws Backend.ApiError {
        String uid = r.uid();
        String targetId = r.require("target_id");
        String floorId = r.require("card_floor_id");
        if (!mouldTypes.containsKey(floorId)) {
            throw new Backend.ApiError(404, "证书样式不存在");
        }
        Certificate c = certificates.get(targetId);
        if (c != null && !c.uid.equals(uid)) {
            throw new Backend.ApiError(403, "不是你的目标");
        }
        if (c == null) {
            c = new Certificate();
            c.uid = uid;
            c.targetId = targetId;
            c.num = String.format("NO.%06d", certificates.size() + 1);
            c.date = LocalDate.now().toString().replace('-', '.');
            certificates.put(targetId, c);
        }
        c.name = r.require("name");
        c.floorId = floorId;
        c.cardType = mouldTypes.get(floorId);
        c.targetName = r.param("target_name");
        c.completeDay = r.param("complete_day");
        TargetApi.Target target = TargetApi.instance.targets.get(targetId);
        if (target != null) {
            target.isGetCard = 2;
        }
        return certificate(c);
    }

    private Object certificateList(Backend.Request r) throws Backend.ApiError {
        String uid = r.uid();
        String type = r.require("card_type");
        int page = r.intParam("page", 1);
        int limit = r.intParam("limit", 10);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Certificate c : certificates.values()) {
            if (c.uid.equals(uid) && type.equals(c.cardType)) {
                all.add(certificate(c));
            }
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }
}
