/*
 * Holds a title and content with an int status; an omitted status reads as 0, so the popup stays
 * hidden.
 */
package com.dradera.app.model;

/**
 * 服务器要弹给用户的完成提示，status 为 1 时显示
 */
public class PopupDataModel {
    private int status;
    private String title;
    private String content;

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
