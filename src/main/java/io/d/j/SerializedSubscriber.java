package io.d.j;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Lets several threads signal downstream one at a time. Whoever sets emitting delivers, others add
 * to queue, and done blocks everything after the first end signal.
 */
public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
    final Subscriber<? super T> downstream;

    final boolean delayError;

    /**
     * Set once in onSubscribe; cancel and request forward to it.
     */
    Subscription upstream;

    /**
     * Guarded by this; true while one caller owns delivery to downstream.
     */
    boolean emitting;
    /**
     * Guarded by this; holds signals that arrived while another caller was delivering, and is null
     * when none wait.
     */
    io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> queue;

    /**
     * Volatile, so the unlocked checks see an end signal from another thread; it is only written
     * under the lock.
     */
    volatile boolean done;

    public SerializedSubscriber(Subscriber<? super T> actual) {
        this(actual, false);
    }

    public SerializedSubscriber(Subscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void onError(Throwable t) {
        // Once done is set, a later error goes to RxJavaPlugins.onError and never to downstream.
        if (done) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
        } else {
            boolean call;
            synchronized (this) {
                if (!done) {
                    if (emitting) {
                        done = true;
                        io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q = queue;
                        if (q == null) {
                            // 4 is the node size; the list links further nodes as it fills.
                            q = new io.reactivex.internal.util.AppendOnlyLinkedArrayList<>(4);
                            queue = q;
                        }
                        // Another caller is delivering and will hand this on from queue; delayError
                        // picks whether q.add or q.setFirst takes it.
                        Object err = NotificationLite.error(t);
                        if (delayError) {
                            q.add(err);
                        } else {
                            // setFirst overwrites the first queued item and accept stops at the
                            // error, so the queued values are dropped and the error arrives next.
                            q.setFirst(err);
                        }
                        return;
                    }
                    done = true;
                    // Takes over delivery, so any caller arriving now queues, and done stops them
                    // anyway.
                    emitting = true;
                    call = false;
                } else {
                    call = true;
                }
            }
            // A racing call set done between the unlocked check and the lock.
            if (call) {
                io.reactivex.plugins.RxJavaPlugins.onError(t);
            } else {
                // Delivered outside the lock; emitting stays true, so nothing follows the error.
                downstream.onError(t);
            }
        }
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        // validate cancels a second subscription and reports it instead of replacing upstream.
        if (SubscriptionHelper.validate(upstream, subscription)) {
            // Set before downstream.onSubscribe(this), because downstream may call request or cancel during
            // that call and both forward to upstream.
            upstream = subscription;

            downstream.onSubscribe(this);
        }
    }

    // Hands the queued signals to the downstream subscriber until the queue stays empty.
    void emitLoop() {
        for (; ; ) {
            io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // On true, emitting stays set, so later calls queue instead of delivering.
            if (q.accept(downstream)) {
                return;
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!done) {
            if (t == null) {
                // A null value cancels upstream and ends the stream with NullPointerException.
                upstream.cancel();
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                return;
            }

            synchronized (this) {
                if (done) {
                    return;
                }
                // Another caller is delivering; its emitLoop hands this value on in arrival order.
                if (emitting) {
                    io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new io.reactivex.internal.util.AppendOnlyLinkedArrayList<>(4);
                        queue = q;
                    }
                    q.add(NotificationLite.next(t));
                    return;
                }
                emitting = true;
            }

            // Sent outside the lock; values queued meanwhile are handed on by emitLoop().
            downstream.onNext(t);

            // Must follow every direct delivery, or values queued during downstream.onNext would
            // wait for the next call.
            emitLoop();
        }
    }

    @Override
    public void onComplete() {
        if (!done) {
            synchronized (this) {
                if (done) {
                    return;
                }
                if (emitting) {
                    io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q = queue;
                    if (q == null) {
                        q = new io.reactivex.internal.util.AppendOnlyLinkedArrayList<>(4);
                        queue = q;
                    }
                    // The delivering caller's emitLoop passes this on after the values queued
                    // before it.
                    q.add(NotificationLite.complete());
                    return;
                }
                done = true;
                emitting = true;
            }

            // No emitLoop: this is the last signal, and done now stops all later ones.
            downstream.onComplete();
        }
    }
}
