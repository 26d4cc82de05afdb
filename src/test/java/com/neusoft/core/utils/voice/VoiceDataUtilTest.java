package com.neusoft.core.utils.voice;

import com.neusoft.core.run.utils.RunUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The clips the per-kilometre announcement (GPSService -> RunSpeecher.playRunLength) is built from. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDataUtilTest {

    /** Clip names of the announcement without folder and extension, the random cheer clip left off. */
    private static List<String> clips(List<String> paths, String folder) {
        List<String> names = new ArrayList<String>();
        for (String path : paths.subList(0, paths.size() - 1)) {
            assertTrue(path, path.startsWith("run_voice/" + folder + "/") && path.endsWith(".mp3"));
            names.add(path.substring(("run_voice/" + folder + "/").length(), path.length() - 4));
        }
        return names;
    }

    @Test
    public void kilometreAnnouncementSpeaksDistanceTimeAndPacesInTensAndUnits() {
        // the 23rd kilometre, done in 2:11:05, this kilometre in 5'30", on average 5'41" (as GPSService formats them)
        List<String> paths = VoiceDataUtil.getCurrLength(23000, 7865,
                RunUtil.getPaceFormatter(330L, 1000.0), RunUtil.getPaceFormatter(7865L, 23000.0), 2);

        assertEquals(Arrays.asList("run_curr", "20", "3", "km",
                "use_time", "2", "hour", "10", "1", "minute", "5", "second",
                "ben", "km", "peisu", "5", "minute", "30", "second",
                "avg", "peisu", "5", "minute", "40", "1", "second"), clips(paths, "mengda"));
        // 23 km is no multiple of 5: one of the six everyday cheers
        assertTrue(paths.get(paths.size() - 1), paths.get(paths.size() - 1).matches("run_voice/mengda/cheer_[0-5]\\.mp3"));
    }

    @Test
    public void zeroPartsOfTheTimeAreLeftOutButPacesAlwaysSpeakMinutesAndSeconds() {
        // 12 h 0 min 40 s; 20 h exactly; a pace over 100 minutes; no pace yet
        List<String> twelve = clips(VoiceDataUtil.getCurrLength(100000, 12 * 3600 + 40, "105′07″", "00′00″", 0), "wumei");
        List<String> twenty = clips(VoiceDataUtil.getCurrLength(5000, 20 * 3600, "05′00″", "05′00″", 1), "sunny");

        assertEquals(Arrays.asList("run_curr", "100", "km", "use_time", "10", "2", "hour", "40", "second",
                "ben", "km", "peisu", "100", "0", "5", "minute", "7", "second",
                "avg", "peisu", "0", "minute", "0", "second"), twelve);
        assertEquals(Arrays.asList("run_curr", "5", "km", "use_time", "20", "hour",
                "ben", "km", "peisu", "5", "minute", "0", "second",
                "avg", "peisu", "5", "minute", "0", "second"), twenty);
    }
}
