/*
 * Holds a shared link's id, title, description and URL as plain public fields.
 */
package com.dradera.app.model;

/**
 * 分享出去的一条链接
 */
public class MomentExtraModel {
    public String id;
    public String title;
    public String description;
    public String url;
}
