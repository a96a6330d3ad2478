// Stand-in for the in-house menu SDK's MenuWrap: one menu slot around its server model.
package com.dradera.menuwrap.bean;

import com.dradera.menu.model.NewMenuModel;

public class MenuWrap {
    public NewMenuModel newMenuModel;
}
