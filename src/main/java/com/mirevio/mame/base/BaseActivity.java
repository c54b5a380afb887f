package com.mirevio.mame.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base page. It sets no content view, so a subclass may still call requestWindowFeature after
 * super.onCreate.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Closes the page, for a back button in the layout.
     */
    protected final View.OnClickListener onBack = v -> finish();
}
