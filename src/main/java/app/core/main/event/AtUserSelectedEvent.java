/*
 * Carries the chosen user for an @ mention and whether the @ was typed in the input box; both
 * fields are set once.
 */
package app.core.main.event;

import com.dradera.app.model.AtUserModel;

/**
 * 选中了要 @ 的用户；byEnterAt 为 true 时 @ 是用户在输入框里打出来的
 */
public class AtUserSelectedEvent {
    public final AtUserModel.Data user;
    public final boolean byEnterAt;

    public AtUserSelectedEvent(AtUserModel.Data user, boolean byEnterAt) {
        this.user = user;
        this.byEnterAt = byEnterAt;
    }
}
