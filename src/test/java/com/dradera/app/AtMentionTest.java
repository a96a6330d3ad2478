/*
 * Covers the @-mention flow in the diary compose screen against the harness backend. Typing "@"
 * opens a list that search requests fill. rows() reads the nicknames shown, and searches() reads
 * the key/page pairs the backend recorded on the search path. Picking a row replaces the "@" and
 * its key with the chosen name wrapped in \b marks. AtMentionPicker.filterUsers then orders the
 * mentioned users by the text.
 */
package com.dradera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.app.activity.MomentCreateActivity;
import com.dradera.app.model.AtUserModel;
import com.shunxi.juke.R;
import com.shuyu.atutillib.RichEditText;
import com.shuyu.atutillib.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.features.AtMentionPicker;
import app.ui.adapter.AtVerticalAdapter;
import backend.Backend;

/** Typing "@" in the diary's compose box searches the users on the server, page by page; the one chosen becomes a mention. */
@RunWith(RobolectricTestRunner.class)
public class AtMentionTest {

    /** The users the @ list on that screen shows. */
    public static List<String> rows(Activity screen) {
        // The list is absent while no mention is open; rows() then returns an empty list, so polls
        // can start before it appears.
        RecyclerView list = screen.getWindow().getDecorView().findViewById(R.id.recyclerView);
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
                // A missing search_key is concatenated as "null", which is what a bare "@" sends.
                searches.add(call.param("search_key") + "/" + call.param("page"));
            }
        }
        return searches;
    }

    @Test
    public void searchPickAndOrder() throws Exception {
        Harness h = Harness.start();
        MomentCreateActivity.start("", "t1", "每天跑步");
        // h.next() returns the activity that start() launched.
        MomentCreateActivity screen = h.next();
        RichEditText editText = screen.editText;

        // an "@" alone lists everyone, a page of 5 and then the rest
        editText.append("hi ");
        editText.append("@");
        Harness.waitFor(() -> rows(screen).size() == 7);
        assertEquals(Arrays.asList("Alice", "Bob", "Alan", "Carol", "Albert", "Dave", "Eve"), rows(screen));
        assertEquals(Arrays.asList("null/1", "null/2"), searches(h));

        // what follows the "@" narrows it
        editText.append("al");
        Harness.waitFor(() -> rows(screen).size() == 3);
        assertEquals(Arrays.asList("Alice", "Alan", "Albert"), rows(screen));
        // Index 2, because the first two searches were the two pages of the bare "@".
        assertEquals("al/1", searches(h).get(2));
        RecyclerView list = screen.getWindow().getDecorView().findViewById(R.id.recyclerView);
        // Child 1 of Alice, Alan, Albert is Alan.
        assertEquals("Alan", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(1).performClick();
        // Half a second of looper time lets the delayed close of the list run.
        AlbumTest.idle(500);
        // "@al" becomes "\b@Alan\b"; the \b marks bound the mention.
        assertEquals("hi \b@Alan\b", editText.getText().toString());
        assertNull(screen.getWindow().getDecorView().findViewById(R.id.recyclerView));

        editText.append(" ");
        editText.append("@");
        Harness.waitFor(() -> rows(screen).size() == 7);
        list = screen.getWindow().getDecorView().findViewById(R.id.recyclerView);
        // In the unfiltered list, child 1 is Bob.
        list.getChildAt(1).performClick();
        assertEquals("hi \b@Alan\b \b@Bob\b", editText.getText().toString());

        // the mentioned users in the order they appear
        List<UserModel> mentioned = new ArrayList<>(editText.getRealUserList());
        // The user list is reversed before filtering. The expected Alan, Bob is their order in the
        // text.
        Collections.reverse(mentioned);
        List<String> ordered = new ArrayList<>();
        for (UserModel user : AtMentionPicker.getInstance().filterUsers(mentioned, editText.getText().toString())) {
            ordered.add(user.getAit_nickname());
        }
        assertEquals(Arrays.asList("Alan", "Bob"), ordered);
    }

    @Test
    public void deletingTextAfterAnOpenMentionKeepsItsSearch() throws Exception {
        Harness h = Harness.start();
        MomentCreateActivity.start("", "t1", "每天跑步");
        MomentCreateActivity screen = h.next();
        RichEditText editText = screen.editText;
        editText.append("xyz");
        editText.getText().insert(0, "@");
        Harness.waitFor(() -> rows(screen).size() == 7);
        // "@" followed by "al" is inserted before "xyz", giving "@alxyz"; the test waits for both
        // pages of "al".
        editText.getText().insert(1, "al");
        Harness.waitFor(() -> searches(h).contains("al/2"));
        // Remembering the count lets the first search sent after the deletion be picked out.
        int sent = searches(h).size();

        // "@alxyz" less its "z": the key stays "al"
        editText.getText().delete(5, 6);
        Harness.waitFor(() -> searches(h).size() > sent);
        assertEquals("al", searches(h).get(sent).split("/")[0]);
    }
}
