/*
 * Posts runnables through a Handler while keeping each one reachable only through a lock-guarded,
 * doubly linked list anchored at head. postDelayed wraps the runnable in a new TaskNode linked
 * next to head and posts that node's TaskRunnable, which holds the runnable and the node only
 * weakly. When the TaskRunnable runs, it unlinks the node first and then calls the runnable if it
 * is still reachable. removeCallback finds the node by runnable identity, unlinks it and removes
 * its wrapper from the handler. All nodes share one lock.
 */
package app.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakTaskHandler {
    /**
     * Anchor node with no runnable; new nodes are linked on its prev side.
     */
    public final TaskNode head;
    public final Handler.Callback callback;
    public final WeakCallbackHandler handler;
    public Lock lock;
    
    public WeakTaskHandler() {
        this.lock = new ReentrantLock();
        this.head = new TaskNode(this.lock, null);
        this.callback = null; 
        this.handler = new WeakCallbackHandler();
    }

    public WeakTaskHandler(Looper looper) {
        this.lock = new ReentrantLock();
        this.head = new TaskNode(this.lock, null);
        this.callback = null; 
        this.handler = new WeakCallbackHandler(looper);
    }

    public final boolean postDelayed(Runnable runnable, long delay) {
        return this.handler.postDelayed(enqueueTask(runnable), delay);
    }

    /**
     * Removes only the most recently posted matching task, because the search starts at head and
     * newer nodes sit closest to it. An unknown runnable is ignored.
     */
    public final void removeCallback(Runnable runnable) {
        TaskRunnable foundTask = this.head.findByRunnable(runnable);
        if (foundTask != null) {
            this.handler.removeCallbacks(foundTask);
        }
    }

    public final void removeAllCallbacks(Object obj) {
        // Android's Handler removes every pending callback and message when obj is null, and
        // otherwise only those posted with that token.
        this.handler.removeCallbacksAndMessages(obj);
    }

    public final TaskRunnable enqueueTask(Runnable runnable) {
        Objects.requireNonNull(runnable, "Runnable can't be null");
        TaskNode taskNode = new TaskNode(this.lock, runnable);
        this.head.insertAfter(taskNode);
        return taskNode.task;
    }

    /**
     * Posted to the handler; holds the task and its list node only weakly
     * and unlinks the node before running.
     */
    public static class TaskRunnable implements Runnable {
        public final WeakReference<TaskNode> nodeRef;
        public final WeakReference<Runnable> runnableRef;

        public TaskRunnable(WeakReference<Runnable> weakReference, WeakReference<TaskNode> weakReference2) {
            this.runnableRef = weakReference;
            this.nodeRef = weakReference2;
        }

        @Override 
        public void run() {
            // Both references are read into locals before unlinking, because unlinking drops the
            // node's strong hold on the runnable.
            Runnable runnable = this.runnableRef.get();
            TaskNode nodeRef = this.nodeRef.get();
            if (nodeRef != null) {
                nodeRef.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Node of the lock-guarded linked list that keeps pending runnables reachable.
     */
    public static class TaskNode {
        public TaskNode next;
        public TaskNode prev;
        public final Runnable runnable;
        public final TaskRunnable task;
        public Lock lock;

        public TaskNode(Lock reentrantLock, Runnable runnable) {
            this.runnable = runnable;
            this.lock = reentrantLock;
            // The wrapper refers weakly to the runnable and to this node, while the node holds the
            // runnable strongly. The runnable therefore stays alive as long as the node is linked
            // from head.
            this.task = new TaskRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Splices taskNode in directly before this node: the former prev now points forward to it,
         * and this node's prev becomes it. Since it is called on head, the newest task is
         * head.prev.
         */
        public void insertAfter(TaskNode taskNode) {
            this.lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = taskNode;
                }
                taskNode.prev = this.prev;
                this.prev = taskNode;
                taskNode.next = this;
            } finally {
                this.lock.unlock();
            }
        }

        /**
         * Joins the neighbours to each other and clears this node's links; a second call finds
         * both links null and changes nothing. Returns the wrapper so the caller can remove it
         * from the handler.
         */
        public TaskRunnable unlink() {
            this.lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = this.prev;
                }
                if (this.prev != null) {
                    this.prev.next = this.next;
                }
                this.next = null;
                this.prev = null;
            } finally {
                this.lock.unlock();
            }
            return this.task;
        }

        public TaskRunnable findByRunnable(Runnable runnable) {
            this.lock.lock();
            try {
                // Walks from head through the prev links, newest first, comparing by reference.
                // unlink takes the same lock again, which a ReentrantLock allows on the same
                // thread.
                TaskNode taskNode = this.prev;
                while (true) {
                    if (taskNode == null) {
                        break;
                    } else if (taskNode.runnable == runnable) {
                        return taskNode.unlink();
                    } else {
                        taskNode = taskNode.prev;
                    }
                }
                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }

    public static class WeakCallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef = null;

        public WeakCallbackHandler() {
            super();
        }

        public WeakCallbackHandler(Looper looper) {
            super(looper);
        }

        @Override 
        public void handleMessage(Message message) {
            if (this.callbackRef == null) {
                return;
            }
            Callback callback = this.callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(message);
        }
    }
}
