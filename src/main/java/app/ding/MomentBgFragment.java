/*
 * Shows the skins of one moment-background type in a three-column grid and keeps one of them
 * selected. onCreateView reads the type from the arguments, asks the server for its skins with the
 * user's uid and token, and fills the adapter when the answer arrives. A tap goes to select, which
 * updates both each item's sel flag and the adapter's selected position.
 */
package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.model.MomentBgSkinModel;
import com.dradera.app.model.MomentBgTypeModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import app.ui.adapter.MomentSkinAdapter;

/**
 * 动态背景的一类：这一类的皮肤三个一行，点一个就选中它
 */
public class MomentBgFragment extends Fragment {

    /**
     * Created with the fragment, so it exists before the request returns and survives view
     * recreation.
     */
    public final MomentSkinAdapter adapter = new MomentSkinAdapter();

    public static MomentBgFragment newInstance(MomentBgTypeModel.Data.Type type, int position) {
        MomentBgFragment fragment = new MomentBgFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_page, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> select(position));
        MomentBgTypeModel.Data.Type type = (MomentBgTypeModel.Data.Type) requireArguments().getSerializable("type");
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        params.put("type_id", type.getType_id());
        HttpRequest.get(ServerUrls.ApiUrls.getMomentBgSkinListUrl()).params(params)
                .parse(MomentBgSkinModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<MomentBgSkinModel>() {
                    @Override
                    public void onSuccess(MomentBgSkinModel model) {
                        // A null model or null data leaves the grid as it was, which is empty on
                        // first load.
                        if (model != null && model.getData() != null) {
                            adapter.setList(model.getData());
                        }
                    }
                });
        return root;
    }

    /**
     * Marks exactly the tapped item selected and every other one not: for three skins and position
     * 1 the flags become false, true, false.
     */
    private void select(int position) {
        List<MomentBgSkinModel.DataDTO> skins = adapter.getData();
        for (int i = 0; i < skins.size(); i++) {
            skins.get(i).setSel(i == position);
        }
        adapter.setSelectedPosition(position);
        // A full redraw is needed because the previously selected cell, wherever it is, must
        // change too.
        adapter.notifyDataSetChanged();
    }
}
