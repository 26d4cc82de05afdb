/*
 * Cached-run detail whose back action returns to the caller instead of the home tab.
 */
package com.neusoft.core.run.ui.activity;

public class RunInfoCacheActivity extends RunInfoActivity {


    @Override
    protected void onTitleBackPressed() {
        mRunInfoDescFragment.onBackUpload(swMapShown.isChecked());
        finish();
    }
}
