/*
 * Shows the to-dos of one category in up to five titled groups, building the views in code rather
 * than from a layout. onCreateView sends the category id with uid and token. The callback hands
 * the response map to showGroups, which adds a header and a list of its own for each non-empty
 * status, in a fixed order.
 */
package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.dradera.app.model.TodoThingBaseModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.adapter.TodoThingAdapter;

/**
 * 一个待办分类的待办，按日程分组：今天、明天、以后、未排期、已完成，空的组不显示
 */
public class TodoListFragment extends Fragment {

    /**
     * Parallel arrays: STATUSES[i] is the key looked up in the response map and NAMES[i] is its
     * header text, so both must keep the same order and length.
     */
    private static final String[] STATUSES = {"today", "tomorrow", "farther", "not_date", "success"};
    private static final String[] NAMES = {"今天", "明天", "以后", "未排期", "已完成"};

    public static TodoListFragment newInstance(String classId, int index) {
        TodoListFragment fragment = new TodoListFragment();
        Bundle args = new Bundle();
        args.putString("class_id", classId);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_todo_list, container, false);
        LinearLayout groups = root.findViewById(R.id.llGroups);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("class_id", requireArguments().getString("class_id"));
        HttpRequest.get(ServerUrls.ApiUrls.getTodoListUrl()).params(params)
                .parse(TodoThingBaseModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TodoThingBaseModel>() {
                    @Override
                    public void onSuccess(TodoThingBaseModel model) {
                        // getContext() is null once the fragment is detached, and showGroups needs
                        // it for every view it creates, so a late response is dropped.
                        if (model != null && model.getData() != null && getContext() != null) {
                            showGroups(groups, model.getData());
                        }
                    }
                });
        return root;
    }

    private void showGroups(LinearLayout groups, Map<String, List<TodoThingBaseModel.Data>> todos) {
        // Clearing first keeps a second response from stacking duplicate groups.
        groups.removeAllViews();
        for (int i = 0; i < STATUSES.length; i++) {
            List<TodoThingBaseModel.Data> list = todos.get(STATUSES[i]);
            // Example: a map with one item under today, two under success and no other keys yields
            // only the headers 今天 and 已完成, each above its own list.
            if (list == null || list.isEmpty()) {
                continue;
            }
            TextView header = new TextView(getContext());
            header.setText(NAMES[i]);
            header.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            header.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(12), 0, 0);
            groups.addView(header);
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Nested scrolling is turned off so the inner lists do not pass scroll to an enclosing
            // scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            // Each adapter gets its group's status key, so its rows know which schedule group they
            // belong to.
            TodoThingAdapter adapter = new TodoThingAdapter(STATUSES[i]);
            recyclerView.setAdapter(adapter);
            adapter.setList(list);
            groups.addView(recyclerView);
        }
    }
}
