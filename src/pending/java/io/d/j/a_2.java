package io.d.j;

import io.d.e.i.d;
import io.d.e.j.g;
import io.d.f_2;

import org.a.b_2;
import org.a.c;

/**
 * Lets several threads signal a one at a time. Whoever sets d_3 delivers, others add to e, and f
 * blocks everything after the first end signal.
 */
public final class a_2<T> implements f_2<T>, c {
    final b_2<? super T> a;

    final boolean b;

    c c;

    boolean d_3;
    io.d.e.j.a_2<Object> e;

    volatile boolean f;

    public a_2(b_2<? super T> actual) {
        this(actual, false);
    }

    public a_2(b_2<? super T> actual, boolean delayError) {
        this.a = actual;
        this.b = delayError;
    }

    @Override
    public void a() {
        c.a();
    }

    @Override
    public void a(long n) {
        c.a(n);
    }

    @Override
    public void a(Throwable t) {
        // Once f is set, a later error goes to io.d.g.a_2.a and never to a.
        if (f) {
            io.d.g.a_2.a(t);
        } else {
            boolean call;
            synchronized (this) {
                if (!f) {
                    if (d_3) {
                        f = true;
                        io.d.e.j.a_2<Object> q = e;
                        if (q == null) {
                            q = new io.d.e.j.a_2<>(4);
                            e = q;
                        }
                        // Another caller is delivering and will hand this on from e; b picks
                        // whether q.a or q.b takes it.
                        Object err = g.a(t);
                        if (b) {
                            q.a(err);
                        } else {
                            q.b(err);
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
                io.d.g.a_2.a(t);
            } else {
                a.a(t);
            }
        }
    }

    @Override
    public void a(c subscription) {
        if (d.a(c, subscription)) {
            // Set before a.a(this), because a may call a(long) or a() during that call and both
            // forward to c.
            c = subscription;

            a.a(this);
        }
    }

    // Hands the queued signals to the downstream subscriber until the queue stays empty.
    void b() {
        for (; ; ) {
            io.d.e.j.a_2<Object> q;
            synchronized (this) {
                q = e;
                if (q == null) {
                    d_3 = false;
                    return;
                }
                e = null;
            }

            // On true, d_3 stays set, so later calls queue instead of delivering.
            if (q.a(a)) {
                return;
            }
        }
    }

    @Override
    public void b_(T t) {
        if (!f) {
            if (t == null) {
                c.a();
                a(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                return;
            }

            synchronized (this) {
                if (f) {
                    return;
                }
                if (d_3) {
                    io.d.e.j.a_2<Object> q = e;
                    if (q == null) {
                        q = new io.d.e.j.a_2<>(4);
                        e = q;
                    }
                    q.a(g.a(t));
                    return;
                }
                d_3 = true;
            }

            // Sent outside the lock; values queued meanwhile are handed on by b().
            a.b_(t);

            b();
        }
    }

    @Override
    public void p_() {
        if (!f) {
            synchronized (this) {
                if (f) {
                    return;
                }
                if (d_3) {
                    io.d.e.j.a_2<Object> q = e;
                    if (q == null) {
                        q = new io.d.e.j.a_2<>(4);
                        e = q;
                    }
                    q.a(g.a());
                    return;
                }
                f = true;
                d_3 = true;
            }

            a.p_();
        }
    }
}
