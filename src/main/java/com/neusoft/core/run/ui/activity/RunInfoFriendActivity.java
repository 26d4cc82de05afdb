/*
 * Run detail whose back action simply finishes, skipping the switch hand-off.
 */
package com.neusoft.core.run.ui.activity;

public class RunInfoFriendActivity extends RunInfoActivity {

    @Override
    protected void onTitleBackPressed() {
        finish();
    }
}
