/*
 * Supplies the tiles of a shape-comparison game from a list of bitmaps. The constructor numbers
 * each bitmap by its index (buildSourceList) and picks a run of three consecutive entries
 * (pickSubset). It then builds the shown list from those three plus extra copies
 * (buildDisplayList). reload repeats the last two steps and refreshes, and getPos maps a tile
 * position back to its source index.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameCompareResourceModel;

import com.blankj.utilcode.util.CollectionUtils;
import app.game.result.ObjectUtils;
import app.ui.widget.ItemSpacingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapeCompareAdapter extends RecyclerView.Adapter<ShapeCompareAdapter.ShapeHolder> {

    public List<GameCompareResourceModel> displayList; // 渲染数据
    public List<GameCompareResourceModel> sourceList; // 图片总数据
    public List<GameCompareResourceModel> pickedList;
    public String mode; // 对比类型
    public ItemSpacingHelper spacingHelper;

    public ShapeCompareAdapter(List<Bitmap> bitmapList, String mode) {
        spacingHelper = new ItemSpacingHelper();
        displayList = new ArrayList<>();
        sourceList = new ArrayList<>();
        pickedList = new ArrayList<>();
        if (ObjectUtils.isEmpty(displayList)) {
            displayList = new ArrayList<>();
        }

        // mode must be set before rebuildDisplay, because buildDisplayList reads it; each later
        // step reads the list the step before it filled.
        this.mode = mode;
        displayList.clear();

        // 构建数据列表
        buildSourceList(bitmapList);

        // 挑选随机项
        pickSubset();

        // 重构数据
        rebuildDisplay();

    }

    /**
     * Appends to displayList without clearing it; the constructor clears the list just before, and
     * reload clears it itself.
     */
    public void rebuildDisplay() {
        if (ObjectUtils.isEmpty(displayList)) {
            displayList = new ArrayList<>();
        }
        displayList.addAll(buildDisplayList());
    }

    /**
     * Returns the source index of the tile at position p, or 0 when p is past the end of the list;
     * 0 is also the index of the first bitmap.
     */
    public int getPos(int p) {
        if (CollectionUtils.isNotEmpty(displayList) && p < displayList.size() && displayList.get(p) != null) {
            return displayList.get(p).pos;
        }
        return 0;
    }

    public int getDataSize() {
        return CollectionUtils.isEmpty(displayList) ? 0 : displayList.size();
    }

    /**
     * Math.random() is below 1, so for positive p the result lies in 0 to p-1.
     */
    public final int randomIndex(int p) {
        int i = (int) (Math.random() * p);
        return i > p ? p : i;
    }

    public final List<GameCompareResourceModel> buildDisplayList() {
        if (CollectionUtils.isEmpty(pickedList)) {
            return new ArrayList<>();
        }
        List<GameCompareResourceModel> newList = new ArrayList<>();
        List<GameCompareResourceModel> list = new ArrayList<>(pickedList);
        Collections.shuffle(list); // 此处进行数据混影处理
        if (CollectionUtils.isNotEmpty(list)) {
            newList.addAll(list);
        }
        // With three picked items, index is 0 or 1, so the loop adds three or two extra copies,
        // giving six or five tiles.
        int index = randomInt(list.size() - 1);
        for (int i = index; i < list.size(); i++) { // 加入随机数据到 newList
            GameCompareResourceModel resourceModel = new GameCompareResourceModel();
            // Each copy is a new model object repeating the pos and bitmap of a randomly chosen
            // picked item.
            int index2 = randomIndex(list.size());
            resourceModel.pos = list.get(index2).pos;
            resourceModel.bitmap = list.get(index2).bitmap;
            // For i = 0, 1 and 2 the copies go to positions 0, 0 and 1. Outside the
            // SEE_FLOWER_IN_FOG mode, which shuffles the whole list, the extras therefore stay
            // near the front.
            newList.add(Math.max(i - 1, 0), resourceModel);
        }
        if (!TextUtils.isEmpty(mode) && TextUtils.equals(mode, "SEE_FLOWER_IN_FOG")) {
            Collections.shuffle(newList);
        }
        return newList;
    }

    public final int randomInt(int p) {
        return (int) (Math.random() * p);
    }

    public final void buildSourceList(List<Bitmap> bitmapList) {
        if (CollectionUtils.isEmpty(bitmapList)) return;

        if (sourceList == null) sourceList = new ArrayList<>();
        sourceList.clear();
        List<GameCompareResourceModel> sources = new ArrayList<>();
        for (int i = 0; i < bitmapList.size(); i++) {
            GameCompareResourceModel resourceModel = new GameCompareResourceModel();
            // pos records the bitmap's index in the input list, which getPos later reports.
            resourceModel.pos = i;
            resourceModel.bitmap = bitmapList.get(i);
            sources.add(resourceModel);
        }
        sourceList.addAll(sources);
    }

    // 从 sourceList 中随机挑选 3 个数据到 pickedList
    public final void pickSubset() {
        if (CollectionUtils.isEmpty(sourceList)) return;
        if (CollectionUtils.isEmpty(pickedList)) pickedList = new ArrayList<>();
        pickedList.clear(); // 先清除数据
        // 从 sourceList 随机取出三个数据
        int start = randomInt(4);
        if (sourceList.size() >= start + 3)
            pickedList.addAll(sourceList.subList(start, start + 3));
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder sets a bitmap only for positions within displayList; other positions
        // are left as they were bound before.
        return Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public ShapeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_compare_last, parent, false);
        spacingHelper.sizeItemToSquare(parent, view);
        return new ShapeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeHolder holder, int position) {
        spacingHelper.applyItemSpacing(holder.itemView, position, getItemCount());
        if (CollectionUtils.isNotEmpty(displayList) && position < displayList.size() &&
                ObjectUtils.isNotEmpty(displayList.get(position)) && displayList.get(position).bitmap != null) {
            ShapeHolder.getShapeView(holder).setImageBitmap(displayList.get(position).bitmap);
        }
    }

    public void reload() {
        if (ObjectUtils.isEmpty(displayList)) {
            displayList = new ArrayList<>();
        }
        if (CollectionUtils.isNotEmpty(displayList)) displayList.clear();
        pickSubset();
        displayList.addAll(buildDisplayList());
        // notifyDataSetChanged rebinds every visible tile to the new display list.
        notifyDataSetChanged();
    }

    public class ShapeHolder extends RecyclerView.ViewHolder {

        public ImageView shapeView;

        public ShapeHolder(@NonNull View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.ivShape);
        }

        public static ImageView getShapeView(ShapeHolder holder) {
            return holder.shapeView;
        }
    }
}
