// Stand-in for the Flutter embedding's PluginRegistry: no plugins are registered here.
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {

    /** The registered plugin of this class: none here, so null. */
    public Object get(Class<?> pluginClass) {
        return null;
    }
}
