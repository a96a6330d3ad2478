// Stand-in for the in-house zlhttp base reply {code, message}.
package com.dradera.zlhttp.model;

public class BaseModel {
    public int code;
    public String message;

    public String getMessage() {
        return message;
    }
}
