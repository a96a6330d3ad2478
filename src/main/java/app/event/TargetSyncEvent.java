/*
 * Four constructors, told apart only by parameter order, each set position and one group of
 * fields, leaving the rest null.
 */
package app.event;

import com.dradera.app.model.TomatoLinkTargetModel;
import com.dradera.app.model.TomatoRelateTargetModel;

import java.util.List;

/**
 * Keeps the clock pages in step: the page at position loaded a list or chose a target.
 */
public class TargetSyncEvent {
    public int position;
    public List<TomatoLinkTargetModel.Data> linkTargets;
    public List<TomatoRelateTargetModel.Data> relateTargets;
    public String relateId;
    public String tagId;
    public String targetName;

    /**
     * (int, List) carries linked targets; the swapped order (List, int) below carries related
     * targets instead.
     */
    public TargetSyncEvent(int position, List<TomatoLinkTargetModel.Data> linkTargets) {
        this.position = position;
        this.linkTargets = linkTargets;
    }

    public TargetSyncEvent(List<TomatoRelateTargetModel.Data> relateTargets, int position) {
        this.position = position;
        this.relateTargets = relateTargets;
    }

    /**
     * (String, String, int) sets relateId, while (int, String, String) below sets tagId; both
     * carry targetName.
     */
    public TargetSyncEvent(String relateId, String targetName, int position) {
        this.position = position;
        this.relateId = relateId;
        this.targetName = targetName;
    }

    public TargetSyncEvent(int position, String tagId, String targetName) {
        this.position = position;
        this.tagId = tagId;
        this.targetName = targetName;
    }
}
