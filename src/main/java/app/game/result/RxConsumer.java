/*
 * An observer that ignores every event, for Rx streams whose results and errors are not needed.
 */
package app.game.result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 不关心结果的订阅者
 */
public class RxConsumer {

    /**
     * Shared and stateless, so one instance can be subscribed to many streams; errors reaching it
     * are dropped silently.
     */
    public static final Observer<Object> EMPTY = new Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object o) {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
        }
    };
}
