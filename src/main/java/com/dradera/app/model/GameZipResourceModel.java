/*
 * Pairs one game's resource package URL with its sign value, both as plain public strings.
 */
package com.dradera.app.model;

/**
 * 云控 GAME_RESOURCE 中一个游戏的资源包
 */
public class GameZipResourceModel {
    public String sign;
    public String resource_url;
}
