// Stand-in for the in-house menu SDK's model check: a menu model is usable when it carries fields.
package menumodel.check;

import com.dradera.menu.model.NewMenuModel;

public class MenuModelValidator {
    public static boolean isValid(NewMenuModel model) {
        return model != null && !model.isEmpty();
    }
}
