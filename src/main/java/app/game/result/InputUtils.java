/*
 * Holds two input helpers: a regex test for ASCII and full-width punctuation in a string, and a
 * touch handler that hides the soft keyboard.
 */
package app.game.result;

import android.app.Activity;
import android.view.MotionEvent;

import com.blankj.utilcode.util.KeyboardUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入相关工具类
 */
public class InputUtils {
    
    /**
     * 检查字符串是否包含特殊字符
     */
    public static boolean containsSpecialChars(String text) {
        // find() succeeds on any single listed character anywhere in the text, so "ab#c" gives
        // true and "abc" gives false. Letters, digits and spaces are not in the set.
        String regex = "[`@#_$%^&*()+=|{}':;'\\[\\]<>/?@#￥%……&*（）— +|{}【】‘；：”“’？]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }
    
    /**
     * 处理触摸事件来隐藏键盘
     */
    public static boolean hideKeyboardOnTouch(MotionEvent event, Activity activity) {
        if (activity == null) {
            return false;
        }
        
        // Only up and move events hide the keyboard and return true; down and any other action
        // return false.
        if (event.getAction() == MotionEvent.ACTION_UP ||
            event.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtils.hideSoftInput(activity);
            return true;
        }
        
        return false;
    }
}
