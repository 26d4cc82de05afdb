/*
 * Robolectric test of the time text TrackAdapter puts in each feed row's txt_date. Recent entries
 * show how long ago they were posted, and entries a day or more old show a yyyy-MM-dd HH:mm date.
 * Run rows put a prefix before the text. The default time zone is forced for the test and restored
 * afterwards.
 */
package com.neusoft.core.ui.adapter.track;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.ui.view.holder.track.AbsTrackListViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The time text of feed rows: how long ago, or the date for older entries. */
@RunWith(RobolectricTestRunner.class)
public class TrackAdapterTest {

    /**
     * Captured when the test instance is created, before the test changes the default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Puts the saved zone back so later tests format times in the usual zone.
        TimeZone.setDefault(zone);
    }

    private static TrackEntity entry(int type, long secondsAgo) {
        TrackEntity entity = new TrackEntity();
        entity.setTraceType(type);
        entity.setNickName("Runner");
        entity.setSiteName("");
        entity.setContent("");
        // Entry times are Unix seconds set relative to the current clock, so each entry's age is
        // fixed when the adapter formats it.
        entity.setTime(System.currentTimeMillis() / 1000 - secondsAgo);
        return entity;
    }

    @Test
    public void rowsTellHowLongAgoAnEntryWasPostedAndOldOnesTheirDate() {
        // A fixed +8 hour zone makes the formatted date of the fixed timestamp the same on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Applies the app theme before the adapter inflates rows in this activity's context.
        activity.setTheme(R.style.AppTheme);
        TrackEntity old = entry(AbsTrackListViewHolder.TYPE_TRACK_PERSON_WORDS, 0);
        old.setTime(1500000000L);
        TrackAdapter adapter = new TrackAdapter(activity);
        adapter.addData(Arrays.asList(entry(AbsTrackListViewHolder.TYPE_TRACK_PERSON_WORDS, 30),
                entry(AbsTrackListViewHolder.TYPE_TRACK_PERSON_WORDS, 59 * 60 + 5),
                entry(AbsTrackListViewHolder.TYPE_TRACK_PERSON_WORDS, 23 * 3600 + 5),
                entry(AbsTrackListViewHolder.TYPE_TRACK_PERSON_WORDS, 24 * 3600 + 5), old,
                entry(AbsTrackListViewHolder.TYPE_TRACK_RUN, 30)));

        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each row is built fresh with a throwaway parent, and only its txt_date is read.
            shown[i] = ((TextView) adapter.getView(i, null, new FrameLayout(activity)).findViewById(R.id.txt_date)).getText().toString();
        }

        // 30 seconds is under a minute, so the text is 刚刚.
        assertEquals("刚刚", shown[0]);
        // 59 minutes 5 seconds shows whole minutes only, 59.
        assertEquals("59分钟前", shown[1]);
        assertEquals("23小时前", shown[2]);
        // At 24 hours 5 seconds the date form takes over; only its pattern is checked, since the
        // date depends on the current clock.
        assertTrue(shown[3], shown[3].matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertEquals("2017-07-14 10:40", shown[4]);
        // The run row puts 分享于 before the same 刚刚 a 30-second-old entry gets.
        assertEquals("分享于: 刚刚", shown[5]);
    }
}
