/*
 * Base activity that binds annotated views right after each content view is set and records
 * whether onDestroy has run.
 */
package com.Mellano.Multiple.Accounts.Clone.App.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.Mellano.Multiple.Accounts.Clone.App.util.inject.ViewInjector;

public class BaseActivity extends FragmentActivity{
	/**
	 * Reset in onCreate and set only in onDestroy, so wasDestroyed reports true from onDestroy
	 * onward.
	 */
	private boolean destroyed = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Injection runs after super so the inflated hierarchy exists for the view lookups.
        ViewInjector.inject(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewInjector.inject(this);
    }

    /**
	 * @return Activity已被销毁
	 */
	public final boolean wasDestroyed() {
		return destroyed;
	}
}
