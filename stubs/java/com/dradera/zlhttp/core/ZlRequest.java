// Stand-in for the in-house zlhttp request: url, method and params of one call, copied before a converter changes them.
package com.dradera.zlhttp.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZlRequest {
    private final String url;
    private final String method;
    private Map<String, Object> params;

    public ZlRequest(String url, String method, Map<String, Object> params) {
        this.url = url;
        this.method = method;
        this.params = params != null ? params : new LinkedHashMap<>();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public ZlRequest setParams(Map<String, Object> params) {
        this.params = params != null ? params : new LinkedHashMap<>();
        return this;
    }

    public ZlRequest copy() {
        return new ZlRequest(url, method, new LinkedHashMap<>(params));
    }
}
