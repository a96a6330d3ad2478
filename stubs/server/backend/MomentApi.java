// Stand-in for the backend's moment detail: one of TargetApi's moments by its id, its comments (a
// page, newest first; add one), and for its owner: public or private, pinned or not, deleted.
// Comments are kept in memory, seeded from seed.json "comments" (dates there are days before today).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MomentApi {

    public static class Comment {
        public String id, momentId, uid, content, createdAt;
    }

    /** The one serving now; tests read and set its state. */
    public static MomentApi instance;

    public final List<Comment> comments = new ArrayList<>();
    private final Map<String, String> nicknames = new HashMap<>();

    public MomentApi(Backend backend) {
        instance = this;
        for (JsonElement e : backend.seed("at_users").getAsJsonArray()) {
            nicknames.put(e.getAsJsonObject().get("uid").getAsString(), e.getAsJsonObject().get("nickname").getAsString());
        }
        for (JsonElement e : backend.seed("comments").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            add(o.get("moment_id").getAsString(), o.get("uid").getAsString(), o.get("content").getAsString(),
                    TargetApi.day(o.get("days_ago").getAsInt()) + " 09:00:00");
        }
        backend.route("/api/2024112781", r -> TargetApi.instance.row(visible(r), r.uid()));
        backend.route("/api/2024112782", this::list);
        backend.route("/api/2024112783", r -> {
            TargetApi.Moment m = visible(r);
            add(m.id, r.uid(), r.require("content"), LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            m.commentNum++;
            return null;
        });
        backend.route("/api/2024112784", r -> {
            own(r).isOpen = r.intParam("is_open", 1);
            return null;
        });
        backend.route("/api/2024112785", r -> {
            own(r).isTop = r.intParam("is_top", 0);
            return null;
        });
        backend.route("/api/2024112786", r -> {
            TargetApi.instance.moments.remove(own(r));
            return null;
        });
    }

    public void add(String momentId, String uid, String content, String createdAt) {
        Comment c = new Comment();
        c.id = "c" + (comments.size() + 1);
        c.momentId = momentId;
        c.uid = uid;
        c.content = content;
        c.createdAt = createdAt;
        comments.add(c);
    }

    /** The moment named by moment_id, when the caller may see it (its owner, or it is public). */
    private static TargetApi.Moment visible(Backend.Request r) throws Backend.ApiError {
        String id = r.require("moment_id");
        for (TargetApi.Moment m : TargetApi.instance.moments) {
            if (m.id.equals(id) && (m.isOpen == 1 || m.uid.equals(r.uid()))) {
                return m;
            }
        }
        throw new Backend.ApiError(404, "日志不存在");
    }

    private static TargetApi.Moment own(Backend.Request r) throws Backend.ApiError {
        TargetApi.Moment m = visible(r);
        if (!m.uid.equals(r.uid())) {
            throw new Backend.ApiError(403, "只能修改自己的日志");
        }
        return m;
    }

    private Object list(Backend.Request r) throws Backend.ApiError {
        String id = visible(r).id;
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.momentId.equals(id)) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", c.id);
                d.put("uid", c.uid);
                d.put("nickname", nicknames.get(c.uid));
                d.put("content", c.content);
                d.put("created_at", c.createdAt);
                all.add(d);
            }
        }
        return Map.of("data", TargetApi.page(all, r));
    }
}
