// Stand-in for the backend's wallpapers (see below).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wallpapers: the types (/api/2022070501) and a page of one type's wallpapers (/api/2022070502).
 * The catalogue comes from seed.json "wallpapers": each type names how many wallpapers it holds;
 * every vip_every-th one is for members only. A type with a recommend_scene lists the wallpapers
 * of all types. Images are plain PNGs served by the backend.
 */
public class WallpaperApi {

    private final List<Map<String, Object>> types = new ArrayList<>();
    /** type id -> its wallpapers, in list order. */
    private final Map<String, List<Map<String, Object>>> papers = new LinkedHashMap<>();

    public WallpaperApi(Backend backend) {
        JsonObject seed = backend.seed("wallpapers").getAsJsonObject();
        int vipEvery = seed.get("vip_every").getAsInt();
        List<String> uploaders = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("uploaders")) {
            String avatar = "/files/avatar/" + uploaders.size() + ".png";
            backend.file(avatar, Backend.png(16, 16, new Color(0x67B39F)));
            uploaders.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            String typeId = t.get("paper_type_id").getAsString();
            Map<String, Object> type = new LinkedHashMap<>();
            type.put("paper_type_id", typeId);
            type.put("type_name", t.get("type_name").getAsString());
            type.put("recommend_scene", t.get("recommend_scene").getAsString());
            types.add(type);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 1; i <= t.get("papers").getAsInt(); i++) {
                String id = typeId + String.format("%03d", i);
                String img = "/files/wallpaper/" + id + ".png";
                backend.file(img, Backend.png(90, 160, Color.getHSBColor(i / 20f, 0.3f, 0.95f)));
                int uploader = i % uploaders.size();
                Map<String, Object> paper = new LinkedHashMap<>();
                paper.put("paper_id", id);
                paper.put("show_img", img);
                paper.put("is_vip", i % vipEvery == 0 ? 1 : 0);
                paper.put("nickname", uploaders.get(uploader));
                paper.put("avatar", "/files/avatar/" + uploader + ".png");
                list.add(paper);
            }
            papers.put(typeId, list);
        }
        backend.route("/api/2022070501", request -> {
            request.uid();
            return types;
        });
        backend.route("/api/2022070502", request -> {
            request.uid();
            String typeId = request.require("paper_type_id");
            if (!papers.containsKey(typeId)) {
                throw new Backend.ApiError(404, "壁纸分类不存在");
            }
            List<Map<String, Object>> all = new ArrayList<>();
            String scene = request.param("recommend_scene");
            if (scene != null && !scene.isEmpty()) {
                papers.values().forEach(all::addAll);
            } else {
                all.addAll(papers.get(typeId));
            }
            int limit = Math.max(1, request.intParam("limit", 15));
            int from = Math.max(0, (request.intParam("page", 1) - 1) * limit);
            List<Map<String, Object>> page = new ArrayList<>();
            // The files are served by this backend: their paths become URLs on it.
            for (Map<String, Object> paper : all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()))) {
                Map<String, Object> copy = new LinkedHashMap<>(paper);
                copy.put("show_img", backend.url() + paper.get("show_img"));
                copy.put("avatar", backend.url() + paper.get("avatar"));
                page.add(copy);
            }
            return page;
        });
    }
}
