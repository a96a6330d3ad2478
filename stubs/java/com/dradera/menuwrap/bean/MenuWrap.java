// Stand-in for the in-house menu SDK's MenuWrap: one configured menu entry; its current item's primary and secondary parts come from the entry's JSON fields.
package com.dradera.menuwrap.bean;

import com.dradera.menu.model.NewMenuModel;

import java.util.Map;

public class MenuWrap {
    public NewMenuModel newMenuModel;
    private final Item currentItem;

    public MenuWrap(NewMenuModel model) {
        newMenuModel = model;
        currentItem = new Item(part(model.get("primary")), part(model.get("secondary")));
    }

    private static Part part(Object value) {
        if (!(value instanceof Map)) {
            return null;
        }
        Map<?, ?> map = (Map<?, ?>) value;
        Part part = new Part();
        part.title = (String) map.get("title");
        part.icon = (String) map.get("icon");
        part.goto_url = (String) map.get("goto_url");
        return part;
    }

    public Item getCurrentItem() {
        return currentItem;
    }

    public static class Item {
        public final Part primary;
        public final Part secondary;

        Item(Part primary, Part secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    public static class Part {
        public String title;
        public String icon;
        public String goto_url;
    }
}
