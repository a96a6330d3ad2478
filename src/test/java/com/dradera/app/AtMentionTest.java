package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.model.AtUserModel;
import com.shunxi.juke.R;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.main.event.AtUserSelectedEvent;
import app.features.AtMentionPicker;
import app.ui.adapter.AtVerticalAdapter;
import backend.Backend;

/** Typing "@" in a rich text box searches the users on the server, page by page; the one chosen becomes a mention. */
@RunWith(RobolectricTestRunner.class)
public class AtMentionTest {

    /** What the compose screen does with a chosen user (that screen is not in this tree). */
    public static class Screen {
        final RichEditText editText;

        Screen(RichEditText editText) {
            this.editText = editText;
        }

        @Subscribe
        public void onAtUserSelected(AtUserSelectedEvent event) {
            editText.resolveAtResultByEnterAt(new UserModel(event.user.getNickname(), event.user.getUid()));
        }
    }

    static List<String> rows(Harness h) {
        RecyclerView list = h.main.getWindow().getDecorView().findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        for (Object user : list == null ? new ArrayList<>() : ((AtVerticalAdapter) list.getAdapter()).getData()) {
            names.add(((AtUserModel.Data) user).getNickname());
        }
        return names;
    }

    /** The searches the server got: search_key/page each. */
    static List<String> searches(Harness h) {
        List<String> searches = new ArrayList<>();
        for (Backend.Request call : h.backend.calls) {
            if (call.path.equals("/api/2024112704")) {
                searches.add(call.param("search_key") + "/" + call.param("page"));
            }
        }
        return searches;
    }

    @Test
    public void searchPickAndOrder() throws Exception {
        Harness h = Harness.start();
        RichEditText editText = new RichEditText(h.main);
        h.main.addContentView(editText, new ViewGroup.LayoutParams(-1, -2));
        EventBus.getDefault().register(new Screen(editText));
        AtMentionPicker picker = AtMentionPicker.getInstance();
        editText.setFilters(new InputFilter[]{picker.inputFilter});

        picker.setEditText(editText);
        editText.append("hi ");
        editText.append("@");
        editText.append("al");
        picker.searchUsers();
        Harness.waitFor(() -> rows(h).size() == 3);
        assertEquals(Arrays.asList("Alice", "Alan", "Albert"), rows(h));
        RecyclerView list = h.main.getWindow().getDecorView().findViewById(R.id.recyclerView);
        assertEquals("Alan", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("al/1", searches(h).get(0));

        list.getChildAt(1).performClick();
        AlbumTest.idle(500);
        assertEquals("hi \b@Alan\b", editText.getText().toString());
        assertNull(h.main.getWindow().getDecorView().findViewById(R.id.recyclerView));

        // an "@" alone lists everyone, a page of 5 and then the rest
        picker.setEditText(editText);
        editText.append(" ");
        editText.append("@");
        picker.searchUsers();
        Harness.waitFor(() -> rows(h).size() == 7);
        assertEquals(Arrays.asList("Alice", "Bob", "Alan", "Carol", "Albert", "Dave", "Eve"), rows(h));
        int before = searches(h).indexOf("null/1");
        assertEquals("null/2", searches(h).get(before + 1));
        list = h.main.getWindow().getDecorView().findViewById(R.id.recyclerView);
        list.getChildAt(1).performClick();
        assertEquals("hi \b@Alan\b \b@Bob\b", editText.getText().toString());

        // the mentioned users in the order they appear
        List<UserModel> mentioned = new ArrayList<>(editText.getRealUserList());
        Collections.reverse(mentioned);
        List<String> ordered = new ArrayList<>();
        for (UserModel user : picker.filterUsers(mentioned, editText.getText().toString())) {
            ordered.add(user.getAit_nickname());
        }
        assertEquals(Arrays.asList("Alan", "Bob"), ordered);
    }
}
