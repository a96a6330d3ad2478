// Stand-in for the app's copy of a rich-text @-mention library (com.shuyu.atutillib): an EditText that inserts a mention as "\b@name\b" and lists the users still mentioned.
package com.shuyu.atutillib;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.shuyu.atutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RichEditText extends AppCompatEditText {

    private final List<UserModel> users = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The '@' the user typed, and what follows it up to the cursor, gives way to the mention. */
    public void resolveAtResultByEnterAt(UserModel user) {
        Editable text = getText();
        int end = getSelectionEnd();
        int at = text.toString().lastIndexOf('@', end - 1);
        if (at >= 0) {
            text.delete(at, end);
        }
        resolveAtResult(user);
    }

    /** Inserts "\b@name\b" at the cursor. */
    public void resolveAtResult(UserModel user) {
        getText().insert(Math.max(getSelectionStart(), 0), "\b@" + user.getAit_nickname() + "\b");
        users.add(user);
    }

    /** The mentioned users whose mention is still in the text, once each. */
    public List<UserModel> getRealUserList() {
        List<UserModel> list = new ArrayList<>();
        for (UserModel user : users) {
            if (!list.contains(user) && getText().toString().contains("\b@" + user.getAit_nickname() + "\b")) {
                list.add(user);
            }
        }
        return list;
    }
}
