// Stand-in for the in-house menu SDK's NewMenuDataModel: the signature and the menus by key, as the OMC JSON carries them.
package com.dradera.menu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class NewMenuDataModel implements Serializable {
    public String signature;
    public Map<String, ArrayList<NewMenuModel>> menus;
}
