/*
 * Builds the to-do page: a horizontal strip of categories above a pager with one page per
 * category. initView links the two both ways: a tap on a category moves the pager, and a page
 * change moves the strip's highlight. It then loads the categories with uid and token; only a
 * non-empty answer fills the strip and the pager and hides the empty text.
 */
package app.ding;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dradera.app.model.TodoTypeModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.Map;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.adapter.BacklogClassifyAdapter;
import app.ui.adapter.TodoPagerAdapter;

/**
 * 勋章页的待办一页：上面一排待办分类，下面每个分类一页待办；点分类或左右滑动切换。没有分类时告诉用户暂无待办
 */
public class TodoThingFragment extends BaseFragment {

    public final BacklogClassifyAdapter classifyAdapter = new BacklogClassifyAdapter();
    public ViewPager viewPager;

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
        TextView tvEmpty = rootView.findViewById(R.id.tvEmpty);
        // The empty text is built from the title argument, so a title of 待办 gives 暂无待办; it stays
        // visible if the request fails or returns nothing.
        tvEmpty.setText("暂无" + getArguments().getString("title"));
        RecyclerView rvClassify = rootView.findViewById(R.id.rvClassify);
        rvClassify.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvClassify.setAdapter(classifyAdapter);
        viewPager = rootView.findViewById(R.id.vpTodo);
        // setCurrentItem fires onPageSelected below whenever the page changes, so a tap updates
        // the highlight through that path.
        classifyAdapter.setOnItemClickListener((adapter, view, position) -> viewPager.setCurrentItem(position));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                classifyAdapter.setSelectedIndex(position);
                // The whole strip is redrawn so that the old highlight clears too.
                classifyAdapter.notifyDataSetChanged();
            }
        });
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        HttpRequest.get(ServerUrls.ApiUrls.getTodoClassListUrl()).params(params)
                .parse(TodoTypeModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TodoTypeModel>() {
                    @Override
                    public void onSuccess(TodoTypeModel model) {
                        // isAdded guards getChildFragmentManager below, which throws once the
                        // fragment is detached.
                        if (model == null || model.getData() == null || model.getData().isEmpty() || !isAdded()) {
                            return;
                        }
                        classifyAdapter.setList(model.getData());
                        // The pager's adapter is set only here, so the pager has no pages until a
                        // successful response arrives.
                        viewPager.setAdapter(new TodoPagerAdapter(getChildFragmentManager(), model.getData()));
                        tvEmpty.setVisibility(View.GONE);
                    }
                });
    }
}
