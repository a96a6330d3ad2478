// Stand-in for BaseRecyclerViewAdapterHelper 3.x OnItemChildLongClickListener: called by BaseQuickAdapter with the row position.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
