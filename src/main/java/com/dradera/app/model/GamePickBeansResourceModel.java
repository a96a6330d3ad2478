/*
 * Public File handles for the background, title, video and four bean images of one unpacked
 * package.
 */
package com.dradera.app.model;

import java.io.File;

/**
 * 万里挑一的资源文件（资源包解压后）
 */
public class GamePickBeansResourceModel {
    public String resource_url;
    public File bg;
    public File gameName;
    public File video;
    public File greenBean;
    public File redBean;
    public File selectedBean;
    public File broadBean;
}
