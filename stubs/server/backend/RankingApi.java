// Stand-in for the backend's game rankings, ranked from the records the games uploaded to GameApi:
// each player's best record per game and level, the top of the board and the caller's own row; with
// is_person=1 the caller's best on each level of the game.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankingApi {

    private final Backend backend;
    /** sign -> the level titles, hard_level 1.. in order; a sign not named has one level, 0. */
    private final JsonObject levels;
    /** game_id -> title */
    private final Map<String, String> titles = new LinkedHashMap<>();

    public RankingApi(Backend backend) {
        this.backend = backend;
        this.levels = backend.seed("ranking").getAsJsonObject().getAsJsonObject("levels");
        for (JsonElement e : backend.seed("games").getAsJsonObject().getAsJsonArray("list")) {
            titles.put(e.getAsJsonObject().get("game_id").getAsString(), e.getAsJsonObject().get("title").getAsString());
        }
        backend.route("/api/2022042653", this::ranking);
    }

    private Object ranking(Backend.Request request) throws Backend.ApiError {
        String uid = request.uid();
        String gameId = request.require("game_id");
        GameApi games = GameApi.of(backend);
        String sign = games.signs.get(gameId);
        if (sign == null) {
            throw new Backend.ApiError(404, "游戏不存在");
        }
        boolean timed = GameApi.TIMED.contains(sign);
        if (request.intParam("is_person", 0) == 1) {
            JsonArray rows = new JsonArray();
            JsonArray names = levels.has(sign) ? levels.getAsJsonArray(sign) : null;
            int count = names == null ? 1 : names.size();
            for (int i = 0; i < count; i++) {
                int level = names == null ? 0 : i + 1;
                JsonObject row = new JsonObject();
                row.addProperty("title", names == null ? titles.get(gameId) : names.get(i).getAsString());
                GameApi.Record mine = bests(games, gameId + "/" + level, timed).get(uid);
                row.addProperty("score", mine == null ? "" : GameApi.format(mine.score));
                rows.add(row);
            }
            return rows;
        }
        List<GameApi.Record> order = new ArrayList<>(bests(games, gameId + "/" + request.intParam("hard_level", 0), timed).values());
        // better first; of equal scores the one reached first
        order.sort((a, b) -> a.score == b.score ? Long.compare(a.time, b.time) : GameApi.better(a.score, b.score, timed) ? -1 : 1);
        int limit = request.intParam("limit", 10);
        JsonArray board = new JsonArray();
        JsonObject data = new JsonObject();
        for (int i = 0; i < order.size(); i++) {
            GameApi.Record r = order.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("avatar", "");
            row.addProperty("sort", i + 1);
            row.addProperty("nickname", "用户" + r.uid);
            row.addProperty("score", GameApi.format(r.score));
            if (i < limit) {
                board.add(row);
            }
            if (r.uid.equals(uid)) {
                int others = order.size() - 1;
                int beaten = 0;
                for (GameApi.Record o : order) {
                    beaten += GameApi.better(r.score, o.score, timed) ? 1 : 0;
                }
                data.add("person", row);
                data.addProperty("score", GameApi.format(r.score));
                data.addProperty("avatar", "");
                data.addProperty("over_of_users", (others == 0 ? 100 : beaten * 100 / others) + "%");
            }
        }
        data.add("leaderboard", board);
        return data;
    }

    /** Each player's best record on a game level, the first reaching that score. */
    private static Map<String, GameApi.Record> bests(GameApi games, String key, boolean timed) {
        Map<String, GameApi.Record> bests = new LinkedHashMap<>();
        for (GameApi.Record r : games.records.getOrDefault(key, List.of())) {
            GameApi.Record best = bests.get(r.uid);
            if (best == null || GameApi.better(r.score, best.score, timed)) {
                bests.put(r.uid, r);
            }
        }
        return bests;
    }
}
