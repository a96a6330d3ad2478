/*
 * Shows image files as square tiles sized from the game model's screen width, turning each file
 * into a bitmap through GameResourceLoader on every bind. The file list is held by reference, so
 * addFile appends to the caller's list and refreshes every row. detach clears the context that
 * onCreateViewHolder inflates from.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shunxi.juke.R;
import com.dradera.app.model.GameSchulteModel;

import app.game.result.GameResourceLoader;

import java.io.File;
import java.util.List;

public class FileImageAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<File> files;
    public int itemSize = 50;
    public GameSchulteModel model;

    public FileImageAdapter(List<File> files, GameSchulteModel model, Activity activity) {
        this.model = model;
        this.context = activity;
        this.files = files;
    }

    /**
     * After detach, onCreateViewHolder has no context to inflate with, so call this only once no
     * new holders will be created.
     */
    public void detach() {
        this.context = null;
    }

    /**
     * notifyDataSetChanged rebinds every row, which loads each file's bitmap again.
     */
    public void addFile(File file) {
        files.add(file);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (files == null) {
            return;
        }
        ViewGroup.LayoutParams params = ImageHolder.getImageView((ImageHolder) holder).getLayoutParams();
        // Both sides are half of model.screenWidth, so a width of 1080 gives a 540 by 540 tile;
        // odd widths round down.
        params.width = model.screenWidth / 2;
        params.height = model.screenWidth / 2;
        ImageHolder.getImageView((ImageHolder) holder).setImageBitmap(GameResourceLoader.loadBitmap(files.get(position)));
        ImageHolder.getImageView((ImageHolder) holder).setLayoutParams(params);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.item_game_classify, parent, false);
        ImageHolder mHolder = new ImageHolder(viewHolder);
        return mHolder;
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.mIvGameItem);
        }

        public static ImageView getImageView(ImageHolder holder) {
            return holder.imageView;
        }
    }
}
