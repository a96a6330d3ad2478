package app.ding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shunxi.juke.R;

/**
 * 勋章页的待办一页：待办清单不在勋章这一块，这里只告诉用户还没有待办
 */
public class TodoThingFragment extends BaseFragment {

    public static TodoThingFragment newInstance(String title) {
        TodoThingFragment fragment = new TodoThingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.fragment_todo_thing, null);
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        ((TextView) rootView.findViewById(R.id.tvEmpty)).setText("暂无" + getArguments().getString("title"));
    }
}
