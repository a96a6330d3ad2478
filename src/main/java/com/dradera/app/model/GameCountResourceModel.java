/*
 * Public File handles for the unpacked assets, and shapeIcon starts as an empty list ready to
 * append to.
 */
package com.dradera.app.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 指鹿为马、雾里看花、过目不忘的资源文件（资源包解压后）
 */
public class GameCountResourceModel {
    public String resource_url;
    public File bg;
    public File gameName;
    public File video;
    public List<File> shapeIcon = new ArrayList<>();
}
