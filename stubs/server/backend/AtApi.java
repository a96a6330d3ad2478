// Stand-in for the backend's @-mentions: the users the caller can mention, found by nickname, a page at a time.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AtApi {

    static final int PAGE_SIZE = 5;

    private final List<JsonObject> users = new ArrayList<>();

    public AtApi(Backend backend) {
        for (JsonElement e : backend.seed("at_users").getAsJsonArray()) {
            users.add(e.getAsJsonObject());
        }
        backend.route("/api/2024112704", this::search);
    }

    /** Everyone but the caller whose nickname holds search_key (any case), in seed order. */
    private Object search(Backend.Request request) throws Backend.ApiError {
        String uid = request.uid();
        String key = request.param("search_key");
        int page = Math.max(1, request.intParam("page", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject user : users) {
            String nickname = user.get("nickname").getAsString();
            if (!user.get("uid").getAsString().equals(uid)
                    && (key == null || nickname.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT)))) {
                found.add(user);
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, found.size());
        return found.subList(from, Math.min(from + PAGE_SIZE, found.size()));
    }
}
