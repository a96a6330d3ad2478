// Stand-in for the in-house HTTP library's callback: onSuccess on the main thread, failures through onFailure.
package app.http;

/**
 * onFailure -> onError -> onFail: whichever one a caller overrides is the one called.
 */
public interface HttpCallback<T> {
    void onSuccess(T data);

    default void onFailure(Exception e) {
        onError(e);
    }

    default void onError(Exception e) {
        onFail(e);
    }

    default void onFail(Exception e) {
    }
}
