/*
 * Tracks whether the view exists and whether data was loaded, and checks both from onResume and
 * setUserVisibleHint because either can come last. A pager's first page is marked visible before
 * it resumes, while other pages resume before they are shown.
 */
package com.ralnerio.www.tlh.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/** Calls initData once, the first time the page has its view and is shown to the user. */
public abstract class LazyLoadFragment extends Fragment {
    protected Activity mActivity;
    private boolean viewCreated;
    private boolean loaded;

    /**
     * Called on the main thread with the view already created, at most once per view.
     */
    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset with the view, so a recreated view loads its data again the next
        // time it is shown.
        viewCreated = false;
        loaded = false;
    }

    private void lazyLoad() {
        if (viewCreated && getUserVisibleHint() && !loaded) {
            loaded = true;
            initData();
        }
    }
}
