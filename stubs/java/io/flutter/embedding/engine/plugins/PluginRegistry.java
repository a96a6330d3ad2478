// Stand-in for the Flutter embedding's PluginRegistry: no plugins are registered here.
package io.flutter.embedding.engine.plugins;

import java.util.HashMap;
import java.util.Map;

public class PluginRegistry {

    private final Map<Class<?>, Object> plugins = new HashMap<>();

    public Object get(Class<?> pluginClass) {
        return plugins.get(pluginClass);
    }
}
