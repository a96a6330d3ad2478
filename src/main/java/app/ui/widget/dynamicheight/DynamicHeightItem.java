/*
 * Lets a page's view hand over the DynamicHeightCallback that answers for it.
 */
package app.ui.widget.dynamicheight;

/**
 * 页面视图，指向管它高度的那一页
 */
public interface DynamicHeightItem {
    DynamicHeightCallback getDynamicHeightViewPagerItemInterface();
}
