// Stand-in for BaseRecyclerViewAdapterHelper 3.x LoadMoreModule: an adapter implementing it gets a load-more footer.
package com.chad.library.adapter.base.module;

/**
 * Empty in this stub; the library's interface also has a default method that builds the adapter's
 * BaseLoadMoreModule.
 */
public interface LoadMoreModule {
}
