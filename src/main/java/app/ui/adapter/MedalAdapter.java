/*
 * Binds medal cards: icon, title, progress text, level label, a level progress bar and a
 * wear/unwear button whose taps go to the child click listener. convert fills the plain fields
 * and, when the medal has levels, calls bindLevels. bindLevels turns the level list into
 * NodeProgressBar node states using the user's current level.
 */
package app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.shunxi.juke.R;
import com.dradera.app.model.MedalModel;
import com.dradera.app.view.NodeProgressBar;

import app.game.result.ObjectUtils;
import imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<MedalModel, BaseViewHolder> {
    public MedalAdapter() {
        super(R.layout.item_medal);
        addChildClickViewIds(R.id.tvAdorn);
    }

    @Override
    public void convert(BaseViewHolder helper, MedalModel item) {

        // Owned medals (is_own 1) load the colored icon; all others load the dark icon.
        ImageLoader.getInstance().load(item.getIs_own() == 1 ? item.getIcon_url() : item.getDark_icon_url(), helper.getView(R.id.ivPhoto), null);

        helper.setText(R.id.tvTitle,item.getTitle());

        // With user medal data the text is active_text, then the count, then the unit. Without
        // that data the row shows "not unlocked".
        helper.setText(R.id.tvDes,ObjectUtils.isNotEmpty(item.getUser_medal())?item.getActive_text()+item.getUser_medal().getNum()+item.getUnit():"未解锁");

        if (ObjectUtils.isEmpty(item.getLevels())){
            helper.setVisible(R.id.nodeProgressBar,false);
            helper.setVisible(R.id.tvLevel,false);
        }else {

            helper.setVisible(R.id.nodeProgressBar,true);
            helper.setVisible(R.id.tvLevel,true);

            bindLevels(helper,item);
        }

        // Only an owned medal with user data shows its real level; every other case shows "Lv.0".
        // Both level views get the same text.
        String level=item.getIs_own() == 1 && ObjectUtils.isNotEmpty(item.getUser_medal())?"Lv."+item.getUser_medal().getLevel():"Lv.0";

        helper.setText(R.id.tvLevel,level);
        helper.setText(R.id.tvLevel2,level);

        String btnText="";
        // A medal being worn (is_show 1) gets a selected button labeled "unwear". An owned medal
        // that isn't worn gets "wear". An unowned medal gets an unselected button with empty text.
        if (ObjectUtils.isNotEmpty(item.getUser_medal()) && item.getUser_medal().getIs_show()==1){
            helper.getView(R.id.tvAdorn).setSelected(true);
            btnText="取消佩戴";
        }
        else if (item.getIs_own()==1){
            helper.getView(R.id.tvAdorn).setSelected(false);
            btnText="佩戴";
        }else {
            helper.getView(R.id.tvAdorn).setSelected(false);
        }

        helper.setText(R.id.tvAdorn,btnText);

    }

    /**
     * Builds one node per level, each starting at state 1 and highlighted 1. Without user medal
     * data this list is used as it is.
     */
    public final void bindLevels(BaseViewHolder holder,MedalModel model){

        NodeProgressBar nodeProgressBar= holder.getView(R.id.nodeProgressBar);

        List<NodeProgressBar.NodeItem> items = new ArrayList<>();

        for (int i=0;i<model.getLevels().size();i++){
            NodeProgressBar.NodeItem nodeItem = new NodeProgressBar.NodeItem();
            nodeItem.state= 1;
            nodeItem.highlighted =1;
            items.add(nodeItem);
        }

        if (ObjectUtils.isEmpty(model.getUser_medal())){
            nodeProgressBar.setNodeList(items);
        }else {

            MedalModel.LevelsDTO levelsDTO= new MedalModel.LevelsDTO();
            levelsDTO.setLevel(model.getUser_medal().getLevel());

            // The current level's position is found through LevelsDTO's equals, using a probe that
            // carries only the level. When nothing matches, index is -1 and no node changes.
            int index=model.getLevels().indexOf(levelsDTO);

            NodeProgressBar.NodeItem current;
            // Example: levels [1,2,3] with the user at level 3 give index 2. Nodes 0 and 1 become
            // state 2 unhighlighted, and node 2 becomes state 2 highlighted. Index 0 marks only
            // the first node, and unowned medals keep every node unchanged.
            if (model.getIs_own()==1 && index==0 ){
                current=items.get(0);
                current.state=2;
                current.highlighted=1;
            }else if (model.getIs_own()==1 && index>0){
                //解锁前几个
                for (int i=0;i<index;i++){
                    NodeProgressBar.NodeItem nodeItem = items.get(i);

                    nodeItem.state=2;
                    nodeItem.highlighted=0;
                }

                //解锁当前
                current=items.get(index);
                current.state=2;
                current.highlighted=1;
            }
            nodeProgressBar.setNodeList(items);
        }


    }
}
