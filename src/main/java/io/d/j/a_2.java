package io.d.j;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Lets several threads signal a one at a time. Whoever sets d_3 delivers, others add to e, and f
 * blocks everything after the first end signal.
 */
public final class a_2<T> implements FlowableSubscriber<T>, Subscription {
    final Subscriber<? super T> a;

    final boolean b;

    Subscription c;

    boolean d_3;
    io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> e;

    volatile boolean f;

    public a_2(Subscriber<? super T> actual) {
        this(actual, false);
    }

    public a_2(Subscriber<? super T> actual, boolean delayError) {
        this.a = actual;
        this.b = delayError;
    }

    @Override
    public void cancel() {
        c.cancel();
    }

    @Override
    public void request(long n) {
        c.request(n);
    }

    @Override
    public void onError(Throwable t) {
        // Once f is set, a later error goes to RxJavaPlugins.onError and never to a.
        if (f) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
        } else {
            boolean call;
            synchronized (this) {
                if (!f) {
                    if (d_3) {
                        f = true;
                        io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q = e;
                        if (q == null) {
                            q = new io.reactivex.internal.util.AppendOnlyLinkedArrayList<>(4);
                            e = q;
                        }
                        // Another caller is delivering and will hand this on from e; b picks
                        // whether q.add or q.setFirst takes it.
                        Object err = NotificationLite.error(t);
                        if (b) {
                            q.add(err);
                        } else {
                            q.setFirst(err);
                        }
                        return;
                    }
                    f = true;
                    d_3 = true;
                    call = false;
                } else {
                    call = true;
                }
            }
            // A racing call set f between the unlocked check and the lock.
            if (call) {
                io.reactivex.plugins.RxJavaPlugins.onError(t);
            } else {
                a.onError(t);
            }
        }
    }

    @Override
    public void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.validate(c, subscription)) {
            // Set before a.onSubscribe(this), because a may call request or cancel during that call and both
            // forward to c.
            c = subscription;

            a.onSubscribe(this);
        }
    }

    // Hands the queued signals to the downstream subscriber until the queue stays empty.
    void b() {
        for (; ; ) {
            io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q;
            synchronized (this) {
                q = e;
                if (q == null) {
                    d_3 = false;
                    return;
                }
                e = null;
            }

            // On true, d_3 stays set, so later calls queue instead of delivering.
            if (q.accept(a)) {
                return;
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (!f) {
            if (t == null) {
                c.cancel();
                onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                return;
            }

            synchronized (this) {
                if (f) {
                    return;
                }
                if (d_3) {
                    io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q = e;
                    if (q == null) {
                        q = new io.reactivex.internal.util.AppendOnlyLinkedArrayList<>(4);
                        e = q;
                    }
                    q.add(NotificationLite.next(t));
                    return;
                }
                d_3 = true;
            }

            // Sent outside the lock; values queued meanwhile are handed on by b().
            a.onNext(t);

            b();
        }
    }

    @Override
    public void onComplete() {
        if (!f) {
            synchronized (this) {
                if (f) {
                    return;
                }
                if (d_3) {
                    io.reactivex.internal.util.AppendOnlyLinkedArrayList<Object> q = e;
                    if (q == null) {
                        q = new io.reactivex.internal.util.AppendOnlyLinkedArrayList<>(4);
                        e = q;
                    }
                    q.add(NotificationLite.complete());
                    return;
                }
                f = true;
                d_3 = true;
            }

            a.onComplete();
        }
    }
}
