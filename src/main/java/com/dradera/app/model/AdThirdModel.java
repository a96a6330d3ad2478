/*
 * Wraps one list advertisement in a single public MenuWrap field.
 */
package com.dradera.app.model;

import com.dradera.menuwrap.bean.MenuWrap;

/**
 * 列表中的一条广告
 */
public class AdThirdModel {
    public MenuWrap menuWrap;
}
