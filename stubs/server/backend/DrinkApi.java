// Stand-in for the backend's drink water: evaluation and daily target, drinks and their records, cups and water coins, reminder times.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DrinkApi {

    /** One user's drink-water state. */
    public static class User {
        public String gender, userKg, moveType;
        /** Daily target in ml; 0 until the evaluation is saved. */
        public int target;
        /** Drinks as {millis, ml}, oldest first. */
        public final List<long[]> drinks = new ArrayList<>();
        public int coins;
        public final Set<String> owned = new LinkedHashSet<>();
        public String inUse;
        public int remind, weekendMode;
        public String remindJson;
    }

    private static final Map<Backend, DrinkApi> APIS = new HashMap<>();

    private final Backend backend;
    private final JsonObject seed;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, JsonObject> cups = new LinkedHashMap<>();

    public DrinkApi(Backend backend) {
        this.backend = backend;
        this.seed = backend.seed("drink").getAsJsonObject();
        for (JsonElement cup : seed.getAsJsonArray("cups")) {
            cups.put(cup.getAsJsonObject().get("cup_id").getAsString(), cup.getAsJsonObject());
        }
        byte[] png = Backend.png(8, 8, Color.BLACK);
        for (JsonObject cup : cups.values()) {
            backend.file("/img/cup" + cup.get("cup_id").getAsString() + ".png", png);
        }
        APIS.put(backend, this);
        backend.route("/api/2022032100", r -> target(r));
        backend.route("/api/2022032101", r -> saveEvaluation(r));
        backend.route("/api/2022032102", r -> evaluation(user(r)));
        backend.route("/api/2022032103", r -> drink(r));
        backend.route("/api/2022032104", r -> records(r));
        backend.route("/api/2022121301", r -> map("cup_class", seed.get("cup_class")));
        backend.route("/api/2022121302", r -> cupPage(r));
        backend.route("/api/2022033004", r -> exchange(r));
        backend.route("/api/2022033005", r -> use(r));
        backend.route("/api/2024112713", r -> ring(user(r)));
        backend.route("/api/2024112714", r -> saveRing(r));
    }

    /** The drink API of a running backend, for tests to set up and read the server's state. */
    public static DrinkApi of(Backend backend) {
        return APIS.get(backend);
    }

    public synchronized User user(String uid) {
        return users.computeIfAbsent(uid, k -> {
            User user = new User();
            user.coins = seed.get("coins").getAsInt();
            String cup = seed.get("default_cup").getAsString();
            user.owned.add(cup);
            user.inUse = cup;
            JsonArray times = new JsonArray();
            for (JsonElement time : seed.getAsJsonArray("remind_times")) {
                JsonObject item = new JsonObject();
                item.add("remind_time", time);
                item.addProperty("is_remind", 1);
                times.add(item);
            }
            user.remindJson = times.toString();
            return user;
        });
    }

    private User user(Backend.Request r) throws Backend.ApiError {
        return user(r.uid());
    }

    private Object target(Backend.Request r) throws Backend.ApiError {
        user(r);
        return map("drink_total_ml", String.valueOf(suggest(r.param("gender"), r.param("user_kg"), r.param("move_type"))));
    }

    /** 30 ml a kg (50 kg when skipped), more for men and for exercise, in steps of 10, 1000..9999. */
    static int suggest(String gender, String kg, String move) {
        double weight;
        try {
            weight = Double.parseDouble(kg);
        } catch (RuntimeException e) {
            weight = 0;
        }
        double ml = (weight > 0 ? weight : 50) * 30;
        if ("1".equals(gender)) ml += 100;
        if ("2".equals(move)) ml += 300;
        if ("3".equals(move)) ml += 600;
        return Math.max(1000, Math.min(9999, (int) Math.round(ml / 10) * 10));
    }

    private Object saveEvaluation(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        int total = r.intParam("drink_total_ml", -1);
        if (total < 1000 || total > 9999) {
            throw new Backend.ApiError(400, "建议喝水量：1000-9999ml");
        }
        user.gender = r.param("gender");
        user.userKg = r.param("user_kg");
        user.moveType = r.param("move_type");
        user.target = total;
        return evaluation(user);
    }

    private Map<String, Object> evaluation(User user) throws Backend.ApiError {
        if (user.target == 0) {
            throw new Backend.ApiError(404, "还没有喝水测评");
        }
        Map<String, Object> data = counters(user);
        data.put("drink_water_id", drinkWaterId(user));
        data.put("gender", user.gender);
        data.put("user_kg", user.userKg);
        data.put("move_type", user.moveType);
        data.put("drink_water_cup", cup(user, user.inUse));
        return data;
    }

    private String drinkWaterId(User user) {
        for (Map.Entry<String, User> e : users.entrySet()) {
            if (e.getValue() == user) return "dw" + e.getKey();
        }
        throw new IllegalStateException();
    }

    private Map<String, Object> counters(User user) {
        String today = day(System.currentTimeMillis());
        Set<String> days = new LinkedHashSet<>();
        int todayMl = 0, todayNum = 0;
        for (long[] drink : user.drinks) {
            days.add(day(drink[0]));
            if (day(drink[0]).equals(today)) {
                todayMl += drink[1];
                todayNum++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("drink_total_ml", String.valueOf(user.target));
        data.put("drinked_total_ml", String.valueOf(todayMl));
        data.put("today_drinked_num", String.valueOf(todayNum));
        data.put("drinked_days", String.valueOf(days.size()));
        return data;
    }

    private Object drink(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        evaluation(user);
        if (!drinkWaterId(user).equals(r.param("drink_water_id"))) {
            throw new Backend.ApiError(400, "喝水记录不存在");
        }
        int ml = r.intParam("drink_ml", 0);
        if (ml < 1 || ml > 5000) {
            throw new Backend.ApiError(400, "喝水量：1-5000ml");
        }
        addDrink(r.uid(), System.currentTimeMillis(), ml);
        return counters(user);
    }

    /** Records a drink at the given time (tests use it for earlier days). */
    public synchronized void addDrink(String uid, long millis, int ml) {
        List<long[]> drinks = user(uid).drinks;
        drinks.add(new long[]{millis, ml});
        drinks.sort((a, b) -> Long.compare(a[0], b[0]));
    }

    /** Millilitres the user drank today. */
    public synchronized int todayMl(String uid) {
        return Integer.parseInt((String) counters(user(uid)).get("drinked_total_ml"));
    }

    /** Today's drinks on page 1 only; earlier days newest first, limit days a page. */
    private Object records(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        int page = Math.max(1, r.intParam("page", 1));
        int limit = Math.max(1, r.intParam("limit", 10));
        String today = day(System.currentTimeMillis());
        TreeMap<String, List<Map<String, Object>>> byDay = new TreeMap<>((a, b) -> b.compareTo(a));
        for (long[] drink : user.drinks) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("hour_minutes", new SimpleDateFormat("HH:mm").format(new Date(drink[0])));
            log.put("drink_ml", String.valueOf(drink[1]));
            byDay.computeIfAbsent(day(drink[0]), k -> new ArrayList<>()).add(0, log);
        }
        List<Object> todayDays = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byDay.entrySet()) {
            Map<String, Object> day = map("date", e.getKey().substring(5));
            day.put("drink_log", e.getValue());
            (e.getKey().equals(today) ? todayDays : before).add(day);
        }
        if (page > 1) todayDays.clear();
        int from = Math.min(before.size(), (page - 1) * limit);
        Map<String, Object> data = map("today", map("data", todayDays));
        data.put("before_today", map("data", before.subList(from, Math.min(before.size(), from + limit))));
        return data;
    }

    private Object cupPage(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        int classId = r.intParam("cup_class_id", 0);
        List<Object> list = new ArrayList<>();
        for (JsonObject cup : cups.values()) {
            String id = cup.get("cup_id").getAsString();
            if (classId == 0 ? user.owned.contains(id) : cup.get("cup_class_id").getAsInt() == classId) {
                list.add(cup(user, id));
            }
        }
        int limit = Math.max(1, r.intParam("limit", 10));
        int from = Math.min(list.size(), (Math.max(1, r.intParam("page", 1)) - 1) * limit);
        return list.subList(from, Math.min(list.size(), from + limit));
    }

    private Object exchange(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        JsonObject cup = known(r);
        String id = cup.get("cup_id").getAsString();
        if (user.owned.contains(id)) {
            throw new Backend.ApiError(400, "已经有这个水杯了");
        }
        if (cup.get("cup_type").getAsInt() != 1) {
            throw new Backend.ApiError(400, "这个水杯不能用水滴兑换");
        }
        int price = cup.get("cup_coin").getAsInt();
        if (user.coins < price) {
            throw new Backend.ApiError(400, "水滴不足");
        }
        user.coins -= price;
        user.owned.add(id);
        return cup(user, id);
    }

    private Object use(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        String id = known(r).get("cup_id").getAsString();
        if (!user.owned.contains(id)) {
            throw new Backend.ApiError(400, "还没有这个水杯");
        }
        user.inUse = id;
        return cup(user, id);
    }

    private JsonObject known(Backend.Request r) throws Backend.ApiError {
        JsonObject cup = cups.get(r.require("cup_id"));
        if (cup == null) {
            throw new Backend.ApiError(404, "没有这个水杯");
        }
        return cup;
    }

    private Map<String, Object> cup(User user, String id) {
        Map<String, Object> cup = Backend.GSON.fromJson(cups.get(id), new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
        String img = backend.url() + "/img/cup" + id + ".png";
        cup.put("show_img", img);
        cup.put("use_img", img);
        cup.put("has_buy", user.owned.contains(id) ? 1 : 0);
        cup.put("use_ing", id.equals(user.inUse) ? 1 : 0);
        return cup;
    }

    private Object ring(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("drink_remind", user.remind);
        data.put("weekend_mode", user.weekendMode);
        data.put("drink_remind_json", user.remindJson);
        return data;
    }

    private Object saveRing(Backend.Request r) throws Backend.ApiError {
        User user = user(r);
        String json = r.require("drink_remind_json");
        List<Map<String, Object>> times;
        try {
            times = Backend.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {}.getType());
        } catch (RuntimeException e) {
            throw new Backend.ApiError(400, "提醒时间格式不对");
        }
        for (Map<String, Object> time : times) {
            if (!String.valueOf(time.get("remind_time")).matches("\\d\\d:\\d\\d")) {
                throw new Backend.ApiError(400, "提醒时间格式不对");
            }
        }
        user.remind = r.intParam("drink_remind", 0);
        user.weekendMode = r.intParam("weekend_mode", 0);
        user.remindJson = json;
        return ring(user);
    }

    private static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
