/*
 * Activity base that caches the platform FragmentManager in onCreate for subclasses; the field is
 * null before onCreate runs.
 */
package com.Mellano.Multiple.Accounts.Clone.App.base;

import android.app.FragmentManager;
import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity {
    protected FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
    }


}
