// Stands in for android.support.v4.app.FragmentTransaction: a set of adds and replaces that its
// FragmentManager carries out, in order, after commit.
package android.support.v4.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private final FragmentManager mManager;
    private final ArrayList<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(() -> mManager.addFragment(fragment, containerViewId, null));
        return this;
    }

    /** Adds a fragment without a view, found again by its tag. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(() -> mManager.addFragment(fragment, 0, tag));
        return this;
    }

    /** Removes the fragments now in the container, then adds this one there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(() -> {
            for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                if (old.mContainerId == containerViewId) {
                    mManager.removeFragment(old);
                }
            }
            mManager.addFragment(fragment, containerViewId, null);
        });
        return this;
    }

    /** Fails once the activity's state has been saved. */
    public int commit() {
        // Unlike the library, committing twice is not refused; the ops simply run again.
        mManager.enqueue(this, false);
        return -1;
    }

    public int commitAllowingStateLoss() {
        mManager.enqueue(this, true);
        return -1;
    }

    void run() {
        for (Runnable op : mOps) {
            op.run();
        }
    }
}
