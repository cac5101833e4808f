// Stands in for android.support.v4.app.FragmentManager: the fragments of an activity (or the child
// fragments of a fragment). Committed transactions run on the main looper, or when the host starts
// or resumes; each fragment is moved to its host's state: created, view created and put in its
// container, started, resumed, and back down to paused, stopped, view destroyed, destroyed.
package android.support.v4.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mActivity;
    private final Fragment mParent;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (mStateSaved && !allowStateLoss) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(this::execPendingActions);
        }
    }

    void execPendingActions() {
        while (!mPending.isEmpty()) {
            mPending.remove(0).run();
        }
    }

    void addFragment(Fragment fragment, int containerId, String tag) {
        if (mAdded.contains(fragment)) {
            throw new IllegalStateException("Fragment already added: " + fragment);
        }
        fragment.mAdded = true;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        fragment.mParentFragment = mParent;
        fragment.mActivity = mParent != null ? mParent.mActivity : mActivity;
        mAdded.add(fragment);
        moveToState(fragment, mCurState);
    }

    void removeFragment(Fragment fragment) {
        mAdded.remove(fragment);
        fragment.mAdded = false;
        moveToState(fragment, Fragment.INITIALIZING);
    }

    void dispatch(int state) {
        mCurState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
    }

    void dispatchLowMemory() {
        for (Fragment fragment : mAdded) {
            fragment.onLowMemory();
            if (fragment.mChildFragmentManager != null) {
                fragment.mChildFragmentManager.dispatchLowMemory();
            }
        }
    }

    private void moveToState(Fragment f, int state) {
        while (f.mState < state) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.onAttach(f.mActivity);
                    f.onCreate(f.mSavedState);
                    break;
                case Fragment.CREATED:
                    createView(f);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
            }
            f.mState++;
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatch(f.mState);
            }
        }
        while (f.mState > state) {
            if (f.mChildFragmentManager != null) {
                f.mChildFragmentManager.dispatch(f.mState - 1);
            }
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null && f.mView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                    }
                    f.mView = null;
                    break;
                default:
                    f.onDestroy();
                    // The library keeps a fragment's ViewModelStore across a configuration change;
                    // this stub clears it whenever the fragment is destroyed, so its view models
                    // never outlive a recreation.
                    if (f.mViewModelStore != null) {
                        f.mViewModelStore.clear();
                        f.mViewModelStore = null;
                    }
                    f.onDetach();
                    f.mActivity = null;
                    f.mParentFragment = null;
                    f.mChildFragmentManager = null;
            }
            f.mState--;
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            View found = mParent != null ? (mParent.mView == null ? null : mParent.mView.findViewById(f.mContainerId))
                    : mActivity.findViewById(f.mContainerId);
            if (!(found instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId) + " for fragment " + f);
            }
            container = (ViewGroup) found;
        }
        f.mView = f.onCreateView(LayoutInflater.from(f.mActivity), container, f.mSavedState);
        if (f.mView != null) {
            if (container != null) {
                container.addView(f.mView);
            }
            f.onViewCreated(f.mView, f.mSavedState);
        }
    }

    /** What the activity keeps for a recreation: each fragment's class, place and arguments. */
    ArrayList<Bundle> saveState() {
        // Only class, container, tag, arguments and children are kept here; unlike the library, no
        // fragment's own saved state (from onSaveInstanceState or its views) is gathered.
        ArrayList<Bundle> states = new ArrayList<>();
        for (Fragment f : mAdded) {
            Bundle state = new Bundle();
            state.putString("class", f.getClass().getName());
            state.putInt("id", f.mContainerId);
            state.putString("tag", f.mTag);
            state.putBundle("arguments", f.mArguments);
            if (f.mChildFragmentManager != null) {
                state.putParcelableArrayList("children", f.mChildFragmentManager.saveState());
            }
            states.add(state);
        }
        return states;
    }

    void restoreState(ArrayList<Bundle> states) {
        if (states == null) {
            return;
        }
        for (Bundle state : states) {
            Fragment f;
            try {
                f = (Fragment) Class.forName(state.getString("class"), true, getClass().getClassLoader()).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate fragment " + state.getString("class"), e);
            }
            f.mArguments = state.getBundle("arguments");
            // onCreate, onCreateView and onViewCreated then get this bookkeeping Bundle as their
            // saved state, where the library passes the state the fragment saved.
            f.mSavedState = state;
            addFragment(f, state.getInt("id"), state.getString("tag"));
            f.getChildFragmentManager().restoreState(state.getParcelableArrayList("children"));
        }
    }
}
