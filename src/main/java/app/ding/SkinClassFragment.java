/*
 * Shows the clock skins of one skin class in a two-column grid of name and preview image.
 * newInstance stores the class id. onCreateView sets up the grid, asks the server for that class's
 * skins with the user's uid and token, and fills the adapter in the callback.
 */
package app.ding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dradera.app.model.TomatoSkinTypeModel;
import com.shunxi.juke.R;

import java.util.HashMap;
import java.util.Map;

import app.features.UserManager;
import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.network.ServerUrls;
import imageloader.ImageLoader;

/**
 * 时钟皮肤的一类：这一类的皮肤，名称和图，两个一行
 */
public class SkinClassFragment extends Fragment {

    /**
     * Created with the fragment rather than the view, so the callback can fill it whenever it
     * returns and the grid reuses it after view recreation.
     */
    public final BaseQuickAdapter<TomatoSkinTypeModel.Data.Skin, BaseViewHolder> adapter =
            new BaseQuickAdapter<TomatoSkinTypeModel.Data.Skin, BaseViewHolder>(R.layout.item_moment_skin) {
                @Override
                protected void convert(BaseViewHolder holder, TomatoSkinTypeModel.Data.Skin item) {
                    holder.setText(R.id.tvSkin, item.getSkin_name());
                    ImageLoader.getInstance().load(item.getShow_img(), (ImageView) holder.getView(R.id.ivSkin), null);
                }
            };

    public static SkinClassFragment newInstance(String skinClassId, int position) {
        SkinClassFragment fragment = new SkinClassFragment();
        Bundle args = new Bundle();
        args.putString("skin_class_id", skinClassId);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_page, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());
        // The id is read from the arguments as a string and sent unchanged; if the argument is
        // missing, null goes into the parameters.
        params.put("skin_class_id", requireArguments().getString("skin_class_id"));
        HttpRequest.get(ServerUrls.ApiUrls.getTomatoSkinClassListUrl()).params(params)
                .parse(TomatoSkinTypeModel.class, new JsonConverter<>())
                .enqueue(new HttpCallback<TomatoSkinTypeModel>() {
                    @Override
                    public void onSuccess(TomatoSkinTypeModel model) {
                        // The response holds a list of skin classes; these four checks guard the
                        // get(0) below, so an absent or empty list leaves the grid unchanged.
                        if (model != null && model.getData() != null && model.getData().getSkin_class() != null
                                && !model.getData().getSkin_class().isEmpty()) {
                            // Only the first class in the response is shown; any further classes
                            // are ignored.
                            adapter.setList(model.getData().getSkin_class().get(0).getSkins());
                        }
                    }
                });
        return root;
    }
}
