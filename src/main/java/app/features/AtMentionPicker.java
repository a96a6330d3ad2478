/*
 * Tracks an @-mention as it is typed into a RichEditText and shows a bottom dialog of matching
 * users, fetched page by page from the server. The InputFilter keeps atStart and endPosition in
 * step with each insertion and deletion. searchUsers reads the text between them as the search
 * key, opens the dialog through showDialog and fills the adapter from the reply, and the list's
 * load-more callback calls loadNextPage for later pages. Picking a user posts an
 * AtUserSelectedEvent, and leaving the mention range posts an AtCancelEvent; both clear the range
 * and close the dialog. One shared instance holds all this state, and dismissDialog drops the edit
 * text, so setEditText must be called again before the next search.
 */
package app.features;

import android.animation.Animator;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shunxi.juke.R;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.model.UserModel;
import com.dradera.app.model.AtUserModel;
import com.dradera.app.model.AtUserSortModel;

import app.http.HttpCallback;
import app.http.HttpRequest;
import app.http.JsonConverter;
import app.ui.adapter.AtVerticalAdapter;
import app.core.main.event.AtCancelEvent;
import app.core.main.event.AtUserSelectedEvent;
import app.network.ServerUrls.ApiUrls;
import app.game.result.ErrorReporter;
import app.game.result.InputUtils;
import app.game.result.ObjectUtils;
import app.ui.widget.CommentLoadMoreView;
import app.ui.widget.DebouncedItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.Layer;
import per.goweii.anylayer.dialog.DialogLayer;
import per.goweii.anylayer.utils.AnimatorHelper;

public class AtMentionPicker {
    /**
     * Created lazily by getInstance on first use and never cleared, so every caller shares the
     * same range and paging state.
     */
    public static AtMentionPicker instance;
    /**
     * dismissDialog sets this to null, and searchUsers does nothing while it is null.
     */
    private RichEditText editText;
    private DialogLayer dialog;
    /**
     * Index of the @ that opened the current mention, or -1 when none is being tracked.
     */
    private int atStart = -1;
    /**
     * Index of the last character of the mention, inclusive; it equals atStart right after the @
     * is typed, so the key is the text in (atStart, endPosition].
     */
    private int endPosition = -1;
    /**
     * Set when a second @ is typed inside an open mention; the range then grows by that character
     * instead of restarting.
     */
    private boolean atPending = false;
    private AtVerticalAdapter adapter;
    /**
     * 1-based page last requested; it returns to 1 when the key changes, when the dialog is
     * rebuilt or on resetSearch.
     */
    private int page = 1;
    /**
     * Key sent with the last search; it is kept while no mention is open, so a later load-more
     * reuses it.
     */
    public String searchKey;
    /**
     * Set at the start of each search and cleared by a failure, an empty first page, a reply after
     * closing or resetSearch; the delayed dismiss checks it so that a newer search keeps the
     * dialog open.
     */
    private boolean loading = false;
    /**
     * True shows the searching indicator; loadNextPage clears it for one call and searchUsers sets
     * it back.
     */
    public boolean firstLoad = true;

    public static AtMentionPicker getInstance() {
        if (instance == null) {
            instance = new AtMentionPicker();
        }
        return instance;
    }

    public void setEditText(RichEditText editText) {
        this.editText = editText;
    }

    // Tracks the text range of an @-mention being typed and cancels it when an edit leaves that range
    public InputFilter inputFilter = new InputFilter() {
        // Runs before each edit: source[start,end) replaces dest[dstart,dend), and an empty source
        // range means a deletion. Returning source keeps the edit unchanged.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Any SpannableString insertion is refused by replacing it with nothing.
            if (source instanceof SpannableString) {
                return "";
            }

            // Typing into an empty field drops any range left from earlier text.
            if (dstart == 0 && dend == 0 && TextUtils.isEmpty(dest)) {
                resetAt();
            }

            // A space ends the mention; the dialog closes and the space is still inserted.
            if (atStart != -1 && TextUtils.equals(" ", source)) {
                cancelSession();
                return source;
            }

            // Insertion branch: the source range is not empty.
            if (start != 0 || end != 0) {
                boolean handled = false;

                // A lone @ inside the open range (after atStart, up to one past endPosition) only
                // sets atPending and falls through, which extends the range by one; anywhere else
                // it starts a new range at its own index.
                if (start == 0 && end - start == 1 && TextUtils.equals("@", source)) {
                    if (atStart != -1 && dstart > atStart && dstart <= endPosition + 1) {
                        atPending = true;
                    } else {
                        atStart = dstart;
                        endPosition = dstart;
                        handled = true;
                    }
                }

                // With the @ at 3, typing b at 4 passes 3 < 4 <= 4 and moves endPosition to 4. An
                // insert at 6 or more, an insert before the @, or a newline cancels the mention.
                if (!handled && atStart != -1) {
                    if (atStart < dstart && dstart <= endPosition + 1 && !TextUtils.equals("\n", source)) {
                        endPosition += (end - start);
                    } else {
                        cancelSession();
                    }
                }
                return source;
            } else {
                // Deletion branch: [dstart, dend) is removed.
                if (atPending || atStart != -1) {
                    int diff = dend - dstart;
                    // Deleting from the @ itself ends the mention.
                    if (dstart == atStart) {
                        cancelSession();
                    } else if (atStart < dstart && dend <= endPosition + 1) {
                        // A deletion wholly inside the range shrinks it by its length: with
                        // endPosition 9, removing [6,8) leaves 7.
                        endPosition -= diff;
                    } else if (atStart < dstart && dend > endPosition + 1) {
                        // A deletion running past the end trims the range to dstart-1. With
                        // endPosition 9, deleting [7,12) gives 6.
                        // A deletion wholly after the end leaves it.
                        endPosition -= Math.max(0, endPosition + 1 - dstart);
                    } else {
                        // A deletion that starts before the @ cancels the mention.
                        cancelSession();
                    }
                    return source;
                } else {
                    return source;
                }
            }
        }
    };

    /**
     * Called by the adapter's load-more listener; clearing firstLoad keeps the searching indicator
     * hidden while the next page loads.
     */
    private void loadNextPage() {
        page++;
        firstLoad = false;
        searchUsers();
    }

    /**
     * Builds the dialog and its list only when none exists, because dismissDialog drops the old
     * one; later calls only reshow it if it is hidden.
     */
    public final void showDialog() {
        if (dialog == null) {
            page = 1;

            // Anchored to the bottom of the top activity, with a light dim; touching outside does
            // not dismiss it.
            dialog = AnyLayer.dialog(ActivityUtils.getTopActivity())
                    .contentView(R.layout.dialog_at_vertical)
                    .backgroundDimAmount(0.1f)
                    .outsideInterceptTouchEvent(false)
                    .outsideTouchedToDismiss(false)
                    .gravity(Gravity.BOTTOM)
                    .contentAnimator(new Layer.AnimatorCreator() {
                        @Override
                        public Animator createInAnimator(View view) {
                            return AnimatorHelper.createBottomInAnim(view);
                        }

                        @Override
                        public Animator createOutAnimator(View view) {
                            return AnimatorHelper.createBottomOutAnim(view);
                        }
                    });

            dialog.show();

            RecyclerView recyclerView = dialog.getViewHolder().getView(R.id.recyclerView);
            // Starts empty and is filled by searchUsers; load-more fires automatically two items
            // before the end and calls loadNextPage.
            adapter = new AtVerticalAdapter(null);
            adapter.getLoadMoreModule().setLoadMoreView(new CommentLoadMoreView());
            adapter.getLoadMoreModule().setAutoLoadMore(true);
            adapter.getLoadMoreModule().setPreLoadNumber(2);
            adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
            recyclerView.setLayoutManager(new LinearLayoutManager(dialog.getActivity()));
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new DebouncedItemClickListener() {
                @Override
                public void onDebouncedItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Posts the chosen user, then clears the range and the search so that the next
                    // @ starts from page 1 with no key.
                    EventBus.getDefault().post(new AtUserSelectedEvent((AtUserModel.Data) adapter.getData().get(position), true));
                    resetAt();
                    resetSearch();
                    dismissDialog();
                }
            });

            // Returning false lets the list still scroll after the keyboard is hidden.
            recyclerView.setOnTouchListener((v, event) -> {
                InputUtils.hideKeyboardOnTouch(event, ActivityUtils.getTopActivity());
                return false;
            });
        }

        if (!dialog.isShown()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        // Only a shown dialog is torn down; the pending search callbacks check for a null adapter
        // to tell that the picker has closed.
        if (dialog != null && dialog.isShown()) {
            dialog.dismiss();
            dialog = null;
            editText = null;
            adapter = null;
        }
    }

    // Orders the users by where their @name first appears in the content, each position used once
    public List<UserModel> filterUsers(List<UserModel> atUserList, String content) {
        // Null or empty input returns null, not an empty list.
        if (atUserList == null || atUserList.size() == 0) {
            return null;
        }

        List<AtUserSortModel> dataList = new ArrayList<>();

        for (int i = 0; i < atUserList.size(); i++) {
            AtUserSortModel sortModel = new AtUserSortModel();
            sortModel.setPosition(0);
            sortModel.setAtPostModel(atUserList.get(i));
            // In Java, \b is the backspace character, not a regex word boundary, so indexOf looks
            // for the nickname wrapped in that character.
            sortModel.setAtName("\b" + "@" + atUserList.get(i).getAit_nickname() + "\b");
            dataList.add(sortModel);
        }

        // Start indices already claimed, so two users with the same nickname take successive
        // occurrences instead of both matching the first.
        List<Integer> positionHasUse = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            int index = content.indexOf(dataList.get(i).getAtName());

            while (index != -1) {
                if (positionHasUse.indexOf(index) == -1) {
                    break;
                } else {
                    index = content.indexOf(dataList.get(i).getAtName(), index + 1);
                }
            }

            if (index != -1) {
                positionHasUse.add(index);
            }

            // A user who is not found keeps -1 and so sorts ahead of every found user;
            // Collections.sort is stable, so such users keep their input order.
            dataList.get(i).setPosition(index);
        }

        // Example: users [B, A] with content \b@A\b x \b@B\b give A 0 and B 7, so the result is
        // [A, B].
        Collections.sort(dataList, new Comparator<AtUserSortModel>() {
            @Override
            public int compare(AtUserSortModel o1, AtUserSortModel o2) {
                return (o1.getPosition() - o2.getPosition());
            }
        });

        List<UserModel> result = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            result.add(dataList.get(i).getAtPostModel());
        }
        return result;
    }

    /**
     * Closes the dialog, tells listeners through AtCancelEvent, then clears the range; the search
     * key and page stay until resetSearch.
     */
    private void cancelSession() {
        dismissDialog();
        EventBus.getDefault().post(new AtCancelEvent());
        resetAt();
    }

    /**
     * Marks loading, makes sure the dialog is shown, and requests page `page` for the current key.
     */
    public void searchUsers() {
        if (editText == null) {
            return;
        }

        loading = true;
        showDialog();

        // Only a first-page search shows the searching indicator; a load-more call uses up the
        // cleared flag here.
        if (firstLoad) {
            dialog.getViewHolder().getView(R.id.llSearching).setVisibility(View.VISIBLE);
        } else {
            firstLoad = true;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUid());
        params.put("token", UserManager.getInstance().getToken());

        int length = editText.getText().toString().length();

        // The key runs from just after the @ through endPosition, cut short if the text is now
        // shorter: with the @ at 3 in "hi @bo" and endPosition 5, it is "bo". A changed key
        // restarts at page 1.
        if (atStart != -1 && length > 0) {
            String search_key;
            if (length < endPosition + 1) {
                search_key = editText.getText().toString().substring(atStart + 1);
            } else {
                search_key = editText.getText().toString().substring(atStart + 1, endPosition + 1);
            }

            if (!TextUtils.equals(search_key, searchKey)) {
                searchKey = search_key;
                page = 1;
            }
        }

        // With no open mention the previous key is reused; an empty or null key is not sent.
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("search_key", searchKey);
        }

        params.put("page", page);
        // A reply for another search or page (a user was picked, or the key changed, meanwhile)
        // is dropped, so it neither fills nor closes the list now shown.
        final String requestKey = searchKey;
        final int requestPage = page;

        HttpRequest
                .create(ApiUrls.getAtUserListUrl())
                .params(params)
                .withConverter(AtUserModel.class, new JsonConverter<AtUserModel>())
                .enqueue(new HttpCallback<AtUserModel>() {
                    @Override
                    public void onFailure(Exception e) {
                        if (adapter != null && (requestPage != page || !TextUtils.equals(requestKey, searchKey))) {
                            return;
                        }
                        ErrorReporter.report(e);
                        loading = false;

                        // A reply after the picker closed only reports the error and clears
                        // loading.
                        if (adapter == null) {
                            return;
                        }
                        editText.requestFocus();
                        // A failed later page steps page back, so the next load-more retries the
                        // same page.
                        if (page > 1) {
                            page--;
                            adapter.getLoadMoreModule().loadMoreFail();
                            dialog.getViewHolder().getView(R.id.llSearching).setVisibility(View.GONE);
                        } else {
                            // A failed first page closes the dialog after 500 ms, unless another
                            // search has set loading again in the meantime.
                            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!loading) {
                                        dismissDialog();
                                    }
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onSuccess(AtUserModel atUserModel) {
                        if (adapter != null && (requestPage != page || !TextUtils.equals(requestKey, searchKey))) {
                            return;
                        }
                        // A reply after the picker closed only clears loading.
                        if (adapter == null) {
                            loading = false;
                            return;
                        }

                        editText.requestFocus();
                        if (ObjectUtils.isValid(atUserModel) && ObjectUtils.isValid(atUserModel.getData())) {
                            // Page 1 replaces the list, and later pages append to it.
                            if (page == 1) {
                                adapter.setList(atUserModel.getData());
                            } else {
                                adapter.addData(atUserModel.getData());
                            }
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            // No users on the first page: the load-more footer is hidden and the
                            // dialog closes after 500 ms unless a newer search has started; this
                            // returns before the searching indicator is hidden.
                            if (page == 1) {
                                loading = false;
                                adapter.getLoadMoreModule().loadMoreEnd(true);
                                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!loading) {
                                            dismissDialog();
                                        }
                                    }
                                }, 500);
                                return;
                            }
                            // An empty later page marks the end of the list.
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        dialog.getViewHolder().getView(R.id.llSearching).setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Both are -1 when no mention is open, and endPosition is inclusive.
     */
    public int getEndPosition() { return endPosition; }
    public int getAtStart() { return atStart; }

    /**
     * Clears only the mention range; the key and page stay until resetSearch.
     */
    public void resetAt() {
        atStart = -1;
        endPosition = -1;
        atPending = false;
    }

    public void resetSearch() {
        page = 1;
        searchKey = null;
        loading = false;
    }

    /**
     * True while a range is open or a nested @ is pending.
     */
    public boolean isAtActive() {
        return atPending || atStart != -1;
    }
}
