// Stand-in for the backend's skin catalogues, bills and todos (see below).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Skins, bills and todos (seed.json "skins_bills_todos"): moment-background skins by type
 * (/api/2024112761), focus-clock skin classes with their skins (/api/2024112762), each user's
 * water-drop (type 0) and shell (type 1) bills (/api/2024112764), todo classes (/api/2024112765)
 * and a class's todos grouped by when they are due (/api/2024112766). Images are plain PNGs
 * served by the backend.
 */
public class SkinBillTodoApi {

    private final Backend backend;
    private final JsonObject seed;
    /** Bills and todos, each a row of seed data that names its uid. */
    private final List<JsonObject> bills = new ArrayList<>();
    private final List<JsonObject> todos = new ArrayList<>();

    public SkinBillTodoApi(Backend backend) {
        this.backend = backend;
        seed = backend.seed("skins_bills_todos").getAsJsonObject();
        seed.getAsJsonArray("bills").forEach(e -> bills.add(e.getAsJsonObject()));
        seed.getAsJsonArray("todos").forEach(e -> todos.add(e.getAsJsonObject()));
        backend.route("/api/2024112761", r -> {
            r.uid();
            JsonElement skins = seed.getAsJsonObject("moment_bg").get(r.require("type_id"));
            if (skins == null) {
                throw new Backend.ApiError(404, "背景分类不存在");
            }
            return withImages(skins, "img_url", "title", "/skin/bg_");
        });
        backend.route("/api/2024112762", r -> {
            r.uid();
            String id = r.param("skin_class_id");
            List<Object> classes = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("skin_classes")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (id == null || id.equals(c.get("skin_class_id").getAsString())) {
                    c.add("skins", Backend.GSON.toJsonTree(withImages(c.get("skins"), "show_img", "skin_name", "/skin/clock_")));
                    classes.add(c);
                }
            }
            return Map.of("skin_class", classes);
        });
        backend.route("/api/2024112764", r -> {
            String uid = r.uid();
            int type = r.intParam("type", 0);
            List<Object> rows = new ArrayList<>();
            for (JsonObject b : bills) {
                if (uid.equals(b.get("uid").getAsString()) && b.get("type").getAsInt() == type) {
                    int amount = b.get("amount").getAsInt();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("remark", b.get("remark").getAsString());
                    row.put("created_at", b.get("created_at").getAsString());
                    row.put("amount", amount);
                    row.put("water_coin", (amount > 0 ? "+" : "") + amount);
                    rows.add(0, row);
                }
            }
            return Map.of("data", rows);
        });
        backend.route("/api/2024112765", r -> {
            r.uid();
            return seed.getAsJsonArray("todo_classes");
        });
        backend.route("/api/2024112766", r -> {
            String uid = r.uid();
            String classId = r.require("class_id");
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            LocalDate today = LocalDate.now();
            for (JsonObject t : todos) {
                if (!uid.equals(t.get("uid").getAsString()) || !classId.equals(t.get("class_id").getAsString())) {
                    continue;
                }
                LocalDate due = t.has("day") ? today.plusDays(t.get("day").getAsInt()) : null;
                String group = t.has("done") && t.get("done").getAsBoolean() ? "success"
                        : due == null ? "not_date"
                        : !due.isAfter(today) ? "today"
                        : due.equals(today.plusDays(1)) ? "tomorrow" : "farther";
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", t.get("title").getAsString());
                row.put("datetime", due == null ? "" : due.toString());
                groups.computeIfAbsent(group, g -> new ArrayList<>()).add(row);
            }
            return groups;
        });
    }

    /** The seed rows (names) as objects with a served image each. */
    private List<Object> withImages(JsonElement rows, String imageKey, String nameKey, String prefix) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : rows.getAsJsonArray()) {
            JsonObject row = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
            if (!e.isJsonObject()) {
                row.addProperty(nameKey, e.getAsString());
            }
            String path = prefix + Math.abs(row.get(nameKey).getAsString().hashCode()) + ".png";
            backend.file(path, Backend.png(8, 8, Color.getHSBColor(list.size() / 6f, 0.3f, 0.95f)));
            row.addProperty(imageKey, backend.url() + path);
            list.add(row);
        }
        return list;
    }
}
