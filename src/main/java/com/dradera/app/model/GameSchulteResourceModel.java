/*
 * Pairs a resource package URL with the files taken from it; each file stays null until something
 * assigns it.
 */
package com.dradera.app.model;

import java.io.File;

/**
 * 舒尔特方格的资源文件（资源包解压后）
 */
public class GameSchulteResourceModel {
    public String resource_url;
    public File bg;
    public File gameName;
    public File video;
}
