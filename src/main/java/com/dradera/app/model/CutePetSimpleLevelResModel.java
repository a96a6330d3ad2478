/*
 * Holds one pet level's class and icon.
 */
package com.dradera.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * 宠物一个等级的形象：等级类别和图标
 */
public class CutePetSimpleLevelResModel {
    /**
     * Gson maps the JSON key "class" here, because class is a reserved word in Java.
     */
    @SerializedName("class")
    public String classX;
    public String icon;
}
