// Stand-in for BaseRecyclerViewAdapterHelper 3.x LoadMoreStatus: the state the load-more footer shows.
package com.chad.library.adapter.base.loadmore;

public enum LoadMoreStatus {
    Complete, Loading, Fail, End
}
