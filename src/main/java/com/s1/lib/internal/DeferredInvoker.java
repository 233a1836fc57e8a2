/*
 * Stores calls made before the SDK is ready as the class, target, method name, parameter types and
 * arguments. They are replayed later by reflection, in the order they were deferred, through one
 * shared instance.
 */
package com.s1.lib.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues method calls made before the SDK is ready and replays them, in order, by reflection.
 */
public final class DeferredInvoker {

    private static final String TAG = "DeferredInvoker";
    private static final DeferredInvoker instance = new DeferredInvoker();
    private final List<Call> pending = new ArrayList<Call>();

    private static final class Call {
        final Class<?> cls;
        final Object target;
        final String method;
        final Class<?>[] types;
        final Object[] args;

        Call(Class<?> cls, Object target, String method, Class<?>[] types, Object[] args) {
            this.cls = cls;
            this.target = target;
            this.method = method;
            this.types = types;
            this.args = args;
        }
    }

    public static DeferredInvoker getInstance() {
        return instance;
    }

    public synchronized void defer(Class<?> cls, Object target, String method, Class<?>[] types, Object[] args) {
        pending.add(new Call(cls, target, method, types, args));
    }

    /**
     * Runs the queued calls on the calling thread and empties the queue.
     */
    public void runPending() {
        List<Call> calls;
        synchronized (this) {
            calls = new ArrayList<Call>(pending);
            // The queue is copied and cleared under the lock and run outside it, so a replayed
            // call can defer again without blocking; such a call waits for the next runPending.
            pending.clear();
        }
        for (Call call : calls) {
            try {
                // A null target works only for static methods; each failure is logged, and the
                // remaining calls still run.
                call.cls.getMethod(call.method, call.types).invoke(call.target, call.args);
            } catch (Exception e) {
                Log.e(TAG, "deferred " + call.method + " failed", e);
            }
        }
    }
}
