// Stand-in for the in-house menu SDK's NewMenuModel: one menu entry, kept as its JSON fields since only the SDK reads them.
package com.dradera.menu.model;

import java.util.LinkedHashMap;

public class NewMenuModel extends LinkedHashMap<String, Object> {
}
