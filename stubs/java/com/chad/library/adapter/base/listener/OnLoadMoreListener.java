// Stand-in for BaseRecyclerViewAdapterHelper 3.x OnLoadMoreListener: called when the list reaches its end.
package com.chad.library.adapter.base.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
