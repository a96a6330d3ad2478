// Stand-in for the RongCloud Flutter wrapper plugin: exposes its engine.
package cn.rongcloud.im.wrapper.flutter;

public class RCIMWrapperPlugin {

    public RCIMWrapperEngine engine = new RCIMWrapperEngine();
}
