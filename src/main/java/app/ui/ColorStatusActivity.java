/*
 * Base for screens with fixed light bar colours: onCreate sets the layout from getLayoutId,
 * colours both bars with dark status text, then calls initData once the views exist.
 */
package app.ui;

import android.os.Bundle;

import com.shunxi.juke.R;

import com.gyf.immersionbar.ImmersionBar;

public abstract class ColorStatusActivity extends BaseActivity {

    @Override
    public boolean useScrimLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ImmersionBar.with(this).statusBarColor(R.color.color_F1F3EC).navigationBarColor(R.color.color_F1F3EC).statusBarDarkFont(true).init();
        initData(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    public abstract void initData(Bundle savedInstanceState);

    public abstract int getLayoutId();
}
