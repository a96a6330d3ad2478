package app.game.common.event;

/**
 * 游戏倒计时结束
 */
public class GameFinishEvent {
}
