// Stand-in for Mojito's builder: the images, the first one shown, the thumbnails they open from and the listener.
package net.mikaelzero.mojito;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.mikaelzero.mojito.interfaces.OnMojitoListener;

import java.util.ArrayList;
import java.util.List;

public class MojitoBuilder {
    public List<String> urls = new ArrayList<>();
    public int position;
    public boolean autoLoadTarget = true;
    public RecyclerView recyclerView;
    public int imageViewId;
    public View view;
    public OnMojitoListener listener;

    public MojitoBuilder urls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    public MojitoBuilder position(int position) {
        this.position = position;
        return this;
    }

    public MojitoBuilder autoLoadTarget(boolean autoLoadTarget) {
        this.autoLoadTarget = autoLoadTarget;
        return this;
    }

    /**
     * Stored only: this stub's viewer never reads these, so unlike Mojito it opens without zooming
     * out of the thumbnail.
     */
    public MojitoBuilder views(RecyclerView recyclerView, int imageViewId) {
        this.recyclerView = recyclerView;
        this.imageViewId = imageViewId;
        return this;
    }

    public MojitoBuilder views(View view) {
        this.view = view;
        return this;
    }

    public MojitoBuilder setOnMojitoListener(OnMojitoListener listener) {
        this.listener = listener;
        return this;
    }
}
