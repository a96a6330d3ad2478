/*
 * Public File handles for each unpacked asset, kept next to the package's resource_url.
 */
package com.dradera.app.model;

import java.io.File;

/**
 * 分门别类的资源文件（资源包解压后）
 */
public class GameClassifyResourceModel {
    public String resource_url;
    public File bg;
    public File gameName;
    public File video;
    public File cloth;
    public File left;
    public File right;
    public File stone;
}
