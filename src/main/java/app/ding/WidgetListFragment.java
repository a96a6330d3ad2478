/*
 * Lists, as plain text labels, the names of this app's widget providers of one size class. The
 * size argument decides which side of a width threshold to keep, and the empty text shows only
 * when no provider matched.
 */
package app.ding;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SizeUtils;
import com.shunxi.juke.R;

/**
 * 我的组件页的一个尺寸（"little" 小组件 / "middle" 中组件）：列出本应用这个尺寸的桌面小组件
 */
public class WidgetListFragment extends Fragment {

    public static WidgetListFragment newInstance(String size) {
        WidgetListFragment fragment = new WidgetListFragment();
        Bundle args = new Bundle();
        args.putString("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    public String getSize() {
        return requireArguments().getString("size");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_widget_list, container, false);
        LinearLayout list = root.findViewById(R.id.llWidgets);
        // 小组件占 2 格宽，中组件 4 格
        boolean little = "little".equals(getSize());
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(requireContext()).getInstalledProviders()) {
            // minWidth is in pixels, so the threshold is converted too: at density 3 it is 540 px,
            // and a provider with minWidth 330 px counts as little. Any size other than little,
            // not just middle, keeps the wide providers.
            if (info.provider.getPackageName().equals(requireContext().getPackageName())
                    && (info.minWidth < SizeUtils.dp2px(180)) == little) {
                TextView item = new TextView(requireContext());
                item.setText(info.loadLabel(requireContext().getPackageManager()));
                list.addView(item);
            }
        }
        // Checked after the loop because the child count equals the number of labels just added.
        root.findViewById(R.id.tvEmpty).setVisibility(list.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        return root;
    }
}
