package app.event;

/**
 * 用户资料（如会员状态）已更新
 */
public class UserDataEvent {
}
