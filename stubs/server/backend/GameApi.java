// Stand-in for the backend's attention games: the game list (locked or unlocked per user), each
// game's resource zip of placeholder images, and the score records the games upload.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameApi {

    /** One uploaded result. For timed games the score is seconds (lower wins), else a count. */
    public static class Record {
        public final String uid;
        public final double score;
        public final long time;

        Record(String uid, double score, long time) {
            this.uid = uid;
            this.score = score;
            this.time = time;
        }
    }

    static final Set<String> TIMED = Set.of("schulte_cube", "one_of_ten_thousand");

    private final Backend backend;
    private final JsonObject seed;
    /** game_id -> sign */
    final Map<String, String> signs = new HashMap<>();
    /** "uid/game_id" bought; game_id "0" is the whole training. */
    private final Set<String> purchases = new HashSet<>();
    /** "game_id/hard_level" -> every record, oldest first. */
    public final Map<String, List<Record>> records = new LinkedHashMap<>();

    private static final Map<Backend, GameApi> BY_BACKEND = new WeakHashMap<>();

    /** The instance serving a backend, for tests. */
    public static synchronized GameApi of(Backend backend) {
        return BY_BACKEND.get(backend);
    }

    public GameApi(Backend backend) {
        this.backend = backend;
        synchronized (GameApi.class) {
            BY_BACKEND.put(backend, this);
        }
        this.seed = backend.seed("games").getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("list")) {
            JsonObject game = e.getAsJsonObject();
            String sign = game.get("sign").getAsString();
            signs.put(game.get("game_id").getAsString(), sign);
            backend.file("/game/icon/" + sign + ".png", Backend.png(8, 8, new Color(0x67B39F)));
            backend.file("/game/res/" + sign + ".zip", zip(seed.getAsJsonObject("files").getAsJsonArray(sign)));
        }
        backend.route("/api/2022042651", this::gameList);
        // the games upload through ServerUrls.getGameRecordUploadUrl; the count games name the
        // numbered path: one call, one store of records
        backend.route("/api/2024112710", this::upload);
        backend.route("/api/2022042652", this::upload);
    }

    /**
     * A purchase the payment side confirmed. Nothing the app sends calls this: only a test's own
     * call marks a game (or, with "0", all games) paid.
     */
    public synchronized void markPaid(String uid, String gameId) {
        purchases.add(uid + "/" + gameId);
    }

    /** The GAME_RESOURCE cloud parameter: each sign with the URL of its zip here. */
    public String resourceConfig() {
        JsonArray list = new JsonArray();
        for (String sign : signs.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("sign", sign);
            item.addProperty("resource_url", backend.url() + "/game/res/" + sign + ".zip");
            list.add(item);
        }
        return list.toString();
    }

    /** The ATTENTION_ADVANCE_UNLOCK cloud parameter (offer for all games). */
    public String unlockConfig() {
        return seed.get("unlock").toString();
    }

    private boolean unlocked(String uid, String gameId) {
        return purchases.contains(uid + "/" + gameId) || purchases.contains(uid + "/0");
    }

    private Object gameList(Backend.Request request) throws Backend.ApiError {
        String uid = request.uid();
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("list")) {
            JsonObject game = e.getAsJsonObject().deepCopy();
            String sign = game.get("sign").getAsString();
            game.addProperty("icon", backend.url() + "/game/icon/" + sign + ".png");
            game.addProperty("is_unlock", unlocked(uid, game.get("game_id").getAsString()) ? "1" : "0");
            list.add(game);
        }
        JsonObject data = new JsonObject();
        data.add("game_list", list);
        return data;
    }

    private Object upload(Backend.Request request) throws Backend.ApiError {
        String uid = request.uid();
        String gameId = request.require("game_id");
        String sign = signs.get(gameId);
        if (sign == null) {
            throw new Backend.ApiError(404, "游戏不存在");
        }
        if (!unlocked(uid, gameId)) {
            throw new Backend.ApiError(403, "游戏未解锁");
        }
        double score;
        try {
            score = Double.parseDouble(request.require("score"));
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(400, "score 无效");
        }
        boolean timed = TIMED.contains(sign);
        String key = gameId + "/" + request.intParam("hard_level", 0);
        List<Record> list = records.containsKey(key) ? records.get(key) : new ArrayList<>();
        Double before = best(list, uid, timed);
        list.add(new Record(uid, score, System.currentTimeMillis()));
        // stored once it holds the record, so a reader never sees the level with an empty list
        records.put(key, list);
        double mine = best(list, uid, timed);
        // everyone's best, to place this user among them
        Map<String, Double> bests = new HashMap<>();
        for (Record r : list) {
            bests.merge(r.uid, r.score, (a, b) -> better(b, a, timed) ? b : a);
        }
        int rank = 1;
        int beaten = 0;
        for (Map.Entry<String, Double> e : bests.entrySet()) {
            if (!e.getKey().equals(uid)) {
                if (better(e.getValue(), mine, timed)) {
                    rank++;
                } else if (better(mine, e.getValue(), timed)) {
                    beaten++;
                }
            }
        }
        int others = bests.size() - 1;
        JsonObject data = new JsonObject();
        data.addProperty("avatar", "");
        data.addProperty("nickname", "用户" + uid);
        data.addProperty("score", format(score));
        data.addProperty("optimal_score", format(mine));
        data.addProperty("is_new_record", before == null || better(score, before, timed) ? "1" : "0");
        data.addProperty("rank", String.valueOf(rank));
        data.addProperty("over_of_users", (others == 0 ? 100 : beaten * 100 / others) + "%");
        data.addProperty("type", timed ? "1" : "2");
        return data;
    }

    static boolean better(double a, double b, boolean timed) {
        return timed ? a < b : a > b;
    }

    private static Double best(List<Record> list, String uid, boolean timed) {
        Double best = null;
        for (Record r : list) {
            if (r.uid.equals(uid) && (best == null || better(r.score, best, timed))) {
                best = r.score;
            }
        }
        return best;
    }

    static String format(double score) {
        return score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score);
    }

    /** A zip of the named files: placeholder PNGs, and a few bytes for the .mp4 video. */
    private static byte[] zip(JsonArray names) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            int i = 0;
            for (JsonElement name : names) {
                zip.putNextEntry(new ZipEntry(name.getAsString()));
                zip.write(name.getAsString().endsWith(".png") ? Backend.png(8, 8, new Color(0x3050A0 + 0x151515 * i++)) : new byte[]{0, 0, 0, 24});
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
