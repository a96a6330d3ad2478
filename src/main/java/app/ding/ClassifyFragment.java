/*
 * Shows one emoticon category as a four-column grid of name-and-image cells. newInstance packs the
 * index and the category into the arguments. onCreateView reads the category back and fills the
 * adapter, which is created with the fragment and so exists before any view does.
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
import com.dradera.app.model.EmoticonClassifyModel;
import com.shunxi.juke.R;

import imageloader.ImageLoader;

/**
 * 表情的一个分类：这一类的表情，四个一行
 */
public class ClassifyFragment extends Fragment {

    /**
     * Created with the fragment and kept when the view is recreated; each onCreateView replaces
     * its whole list.
     */
    public final BaseQuickAdapter<EmoticonClassifyModel.Emoticon, BaseViewHolder> adapter =
            new BaseQuickAdapter<EmoticonClassifyModel.Emoticon, BaseViewHolder>(R.layout.item_emoticon) {
                @Override
                protected void convert(BaseViewHolder holder, EmoticonClassifyModel.Emoticon item) {
                    holder.setText(R.id.tvTitle, item.getName());
                    ImageLoader.getInstance().load(item.getImg_url(), (ImageView) holder.getView(R.id.ivPhoto), null);
                }
            };

    public static ClassifyFragment newInstance(int position, EmoticonClassifyModel.Data classify) {
        ClassifyFragment fragment = new ClassifyFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // The category travels as a Serializable, so the fragment can be rebuilt from its
        // arguments alone.
        args.putSerializable("classify", classify);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list_page, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        EmoticonClassifyModel.Data classify = (EmoticonClassifyModel.Data) requireArguments().getSerializable("classify");
        // There is no null check here, so the category must have been put in by newInstance.
        adapter.setList(classify.getEmoticons());
        return root;
    }
}
