/*
 * Has no constructor, so link stays null until it is assigned.
 */
package app.event;

/**
 * 小组件点击的 link，目标页面已打开时由 WidgetJumpActivity 发给它
 */
public class WidgetLinkEvent {
    public String link;
}
