/*
 * Adds RoboGuice injection to a SherlockFragment in two stages. Members that are not views are
 * injected after onCreate, and view members once onViewCreated has the view hierarchy. Subclasses
 * that override either method must call super.
 */
package com.github.mirilor.android.sherlock.roboguice.fragment;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

import roboguice.RoboGuice;

public abstract class RoboSherlockFragment extends SherlockFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }
}
