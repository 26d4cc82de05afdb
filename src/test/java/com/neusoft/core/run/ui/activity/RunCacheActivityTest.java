/*
 * Seeds run.db with four runs that differ in owner, upload flag and status, then opens
 * RunCacheActivity. It checks that only the current user's finished, unuploaded run is listed,
 * with its figures, and that tapping it opens RunInfoCacheActivity for that route. setUp resets
 * run.db and sets user 1024 before each test.
 */
package com.neusoft.core.run.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.app.AppContext;
import com.neusoft.core.constant.PrefConst;
import com.neusoft.core.run.db.RunMain;
import com.neusoft.core.run.db.RunDBHelper;
import com.neusoft.testutil.RunDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The list of finished runs still to upload, as the home page opens it. */
@RunWith(RobolectricTestRunner.class)
public class RunCacheActivityTest {

    @Before
    public void setUp() throws Exception {
        RunDb.fresh();
        AppContext.getPreUtils().put(PrefConst.PreUserConst.USERID, 1024L);
    }

    @Test
    public void listsOnlyTheUsersFinishedRunsNotUploadedAndOpensOne() {
        // The one run that should be listed: user 1024, not uploaded, with the status saveRun
        // gives it.
        RunDb.saveRun("61216120001024", 1024L);
        RunMain uploaded = RunDb.saveRun("61216130001024", 1024L);
        uploaded.setUpload(1);
        RunDBHelper.getRunMainDao().update(uploaded);
        // The excluded cases are an uploaded run, an unfinished run (status 0) and another user's
        // run.
        RunMain running = RunDb.saveRun("61216140001024", 1024L);
        running.setStatus(0);
        RunDBHelper.getRunMainDao().update(running);
        RunDb.saveRun("61216120002048", 2048L);

        RunCacheActivity activity = Robolectric.buildActivity(RunCacheActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_run_cache);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5.23", ((TextView) row.findViewById(R.id.txt_length)).getText().toString());
        assertEquals("00:27:30", ((TextView) row.findViewById(R.id.txt_duration)).getText().toString());
        // 5234 m in 1650 s gives 1650 / 5.234 ≈ 315.2 s/km, shown as 05′15″.
        assertEquals("05′15″", ((TextView) row.findViewById(R.id.txt_pace)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RunInfoCacheActivity.class.getName(), next.getComponent().getClassName());
        // Clicking the row passes its route id under INTENT_ROUTE_ID.
        assertEquals("61216120001024", next.getStringExtra(RunInfoActivity.INTENT_ROUTE_ID));
    }
}
