/*
 * Public File handles for each unpacked asset, including the right and error images.
 */
package com.dradera.app.model;

import java.io.File;

/**
 * 从小到大的资源文件（资源包解压后）
 */
public class GameMinToMaxResourceModel {
    public String resource_url;
    public File bg;
    public File gameName;
    public File video;
    public File right;
    public File error;
}
