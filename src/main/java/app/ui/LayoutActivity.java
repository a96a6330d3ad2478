/*
 * Sets the content view from getLayoutId right after the base onCreate, then calls initData, so
 * subclasses can look up their views there.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import app.ui.widget.DebouncedClickListener;

/**
 * 自动加载layout的activity
 */
public abstract class LayoutActivity extends BaseActivity {

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);


    public abstract int getLayoutId();

    /**
     * 点击后转发给onViewClick
     */
    public DebouncedClickListener clickListener2 = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            onViewClick(v);
        }
    };
    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first because initData may call findViewById, which needs the content
        // view in place.
        setContentView(getLayoutId());
        initData(savedInstanceState);
    }
}
