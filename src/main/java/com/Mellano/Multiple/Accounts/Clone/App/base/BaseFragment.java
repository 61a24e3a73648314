/*
 * Fragment base that keeps the host activity as its context from attach until detach.
 */
package com.Mellano.Multiple.Accounts.Clone.App.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

/**
 * 持有Context的Fragment基类
 */
public class BaseFragment extends Fragment {
    private Context context;


    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // Only the first non-null activity is kept; a later attach without a detach in between
        // leaves the stored context unchanged.
        if (context == null && activity != null) {
            context = activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not hold the activity after detaching.
        context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
