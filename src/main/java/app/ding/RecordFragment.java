/*
 * Shows one page of the statement list, picking its adapter from the type argument and filling it
 * from a single server request. onCreateView builds the adapter first, attaches it to a vertical
 * list and only then sends uid, token and type, so the callback always has an adapter to fill.
 */
package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradera.app.model.StatementShellModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.Map;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.adapter.StatementAdapter;
import app.ui.adapter.StatementShellAdapter;

/**
 * 账单的一页：type 0 水滴账单，1 贝壳账单
 */
public class RecordFragment extends Fragment {

    /**
     * Null until onCreateView runs; a new adapter replaces it each time the view is created.
     */
    public BaseQuickAdapter<StatementShellModel.Data.DataDTO, BaseViewHolder> adapter;

    public static RecordFragment newInstance(int type) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = requireArguments().getInt("type");
        // Only 0 selects the item_statement adapter; every other value, not just 1, gets the shell
        // adapter.
        adapter = type == 0 ? new StatementAdapter(R.layout.item_statement) : new StatementShellAdapter();
        View root = inflater.inflate(R.layout.fragment_list_page, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        // The same type value goes to the server, so the rows fetched match the adapter chosen
        // above.
        params.put("type", type);
        HttpRequest.get(ServerUrls.ApiUrls.getStatementListUrl()).params(params)
                .parse(StatementShellModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<StatementShellModel>() {
                    @Override
                    public void onSuccess(StatementShellModel model) {
                        // The list sits two levels deep in the response; any missing level leaves
                        // the list empty.
                        if (model != null && model.getData() != null && model.getData().getData() != null) {
                            adapter.setList(model.getData().getData());
                        }
                    }
                });
        return root;
    }
}
