// Stands in for android.support.v4.app.FragmentActivity: an activity with a FragmentManager whose
// fragments follow its lifecycle and are brought back when it is recreated, a ViewModelStore kept
// across recreation and cleared when it is finished, and activity results routed to the fragment
// that asked for them.
package android.support.v4.app;

import android.app.Activity;
import android.arch.lifecycle.ViewModelStore;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class FragmentActivity extends Activity {
    private static final String FRAGMENTS_TAG = "android:support:fragments";

    private final FragmentManager mFragments = new FragmentManager(this, null);
    private final SparseArray<Fragment> mPendingFragmentActivityResults = new SparseArray<>();
    private int mNextCandidateRequestIndex;
    private ViewModelStore mViewModelStore;

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    public ViewModelStore getViewModelStore() {
        if (mViewModelStore == null) {
            mViewModelStore = new ViewModelStore();
        }
        return mViewModelStore;
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        return mViewModelStore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Object retained = getLastNonConfigurationInstance();
        if (retained instanceof ViewModelStore) {
            mViewModelStore = (ViewModelStore) retained;
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFragments.restoreState(savedInstanceState.getParcelableArrayList(FRAGMENTS_TAG));
        }
        mFragments.dispatch(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mFragments.mStateSaved = false;
        mFragments.dispatch(Fragment.ACTIVITY_CREATED);
        mFragments.execPendingActions();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.mStateSaved = false;
        mFragments.dispatch(Fragment.RESUMED);
        mFragments.execPendingActions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatch(Fragment.STARTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFragments.mStateSaved = true;
        outState.putParcelableArrayList(FRAGMENTS_TAG, mFragments.saveState());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatch(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatch(Fragment.INITIALIZING);
        if (mViewModelStore != null && !isChangingConfigurations()) {
            mViewModelStore.clear();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mFragments.dispatchLowMemory();
    }

    /** The fragment's request goes out with the fragment's index in the upper 16 bits. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        // Unlike the library, which skips indices still waiting for a result and keeps the pending
        // requests in the saved state, this stub overwrites an index in use and holds the Fragment
        // only in memory, so a result that arrives after the activity is recreated reaches no
        // fragment.
        int index = mNextCandidateRequestIndex;
        mNextCandidateRequestIndex = (index + 1) % 0xfffe;
        mPendingFragmentActivityResults.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 16) - 1;
        if (index < 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        Fragment fragment = mPendingFragmentActivityResults.get(index);
        mPendingFragmentActivityResults.remove(index);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }
}
