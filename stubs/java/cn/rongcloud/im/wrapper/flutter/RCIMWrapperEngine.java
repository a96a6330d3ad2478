// Stand-in for the RongCloud Flutter wrapper's engine: holds the custom message classes set on it.
package cn.rongcloud.im.wrapper.flutter;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MessageContent;

public class RCIMWrapperEngine {

    public List<Class<? extends MessageContent>> messageContentClassList = new ArrayList<>();
}
