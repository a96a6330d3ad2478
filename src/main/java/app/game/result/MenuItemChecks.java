/*
 * Null-safe checks on a MenuWrap's current item: whether it has a secondary entry, and whether its
 * primary entry has a non-empty goto_url.
 */
package app.game.result;

import android.text.TextUtils;

import com.dradera.menuwrap.bean.MenuWrap;

/**
 * 菜单项判断工具类
 */
public class MenuItemChecks {
    
    /**
     * 检查菜单项是否有二级菜单
     */
    public static boolean hasSecondaryItem(MenuWrap menuWrap) {
        return menuWrap != null && 
               menuWrap.getCurrentItem() != null && 
               menuWrap.getCurrentItem().secondary != null;
    }
    
    /**
     * 检查主菜单项是否有跳转链接
     */
    public static boolean hasPrimaryGotoUrl(MenuWrap menuWrap) {
        // Each level is null-checked before the next dereference, so a missing wrap, item or
        // primary entry yields false instead of throwing.
        return menuWrap != null && 
               menuWrap.getCurrentItem() != null && 
               menuWrap.getCurrentItem().primary != null &&
               !TextUtils.isEmpty(menuWrap.getCurrentItem().primary.goto_url);
    }
}
