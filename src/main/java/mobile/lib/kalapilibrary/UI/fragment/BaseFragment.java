/*
 * Gives fragments access to MyApplication, a slot for data from the hosting screen, and an
 * abstract cleanup that onDestroy always calls.
 */
package mobile.lib.kalapilibrary.UI.fragment;

import android.support.v4.app.Fragment;

import mobile.lib.kalapilibrary.ApplicationClass.MyApplication;

/**
 * Base of the library's fragments. The fragment data is what the screen that adds the fragment
 * hands it, such as a playlist id.
 */
public abstract class BaseFragment extends Fragment {

    private Object fragmentData;

    public MyApplication getMyApplication() {
        // getActivity is null while the fragment is not attached, so call this only when it is.
        return (MyApplication) getActivity().getApplication();
    }

    public void setFragmentData(Object fragmentData) {
        this.fragmentData = fragmentData;
    }

    public Object getFragmentData() {
        return fragmentData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown.
        garbageCollectorCall();
    }

    /**
     * Releases what the fragment holds, when it is destroyed.
     */
    protected abstract void garbageCollectorCall();
}
