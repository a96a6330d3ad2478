package app.ui;

import android.os.Bundle;

import com.shunxi.juke.R;

import g.r.a.g_2;

public abstract class ColorStatusActivity extends BaseActivity {

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same order as LayoutActivity: layout first, then status bar colours, then initData.
        setContentView(getLayoutId());
        g_2.n0(this).M(R.color.color_F1F3EC).d0(R.color.color_F1F3EC).f0(true).E();
        initData(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();
}
