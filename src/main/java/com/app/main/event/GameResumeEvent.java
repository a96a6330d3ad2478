package com.app.main.event;

/**
 * 退出确认框点了取消，游戏继续计时
 */
public class GameResumeEvent {
}
