/*
 * Groups the sizes used to lay out a game board; the fields are boxed Integers, so an unset one is
 * null and unboxing it throws.
 */
package com.dradera.app.model;

/**
 * 游戏棋盘的尺寸参数
 */
public class GameSchulteModel {
    public Integer level;
    public Integer space;
    public Integer screenWidth;
    public Integer recycleViewWidth;
    public Integer rvPaddingHorizontal;
}
