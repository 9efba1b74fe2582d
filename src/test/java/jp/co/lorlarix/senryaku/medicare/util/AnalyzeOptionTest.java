package jp.co.lorlarix.senryaku.medicare.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeOptionTest {

    @Test
    public void emptyBundleGivesTheDefaults() {
        AnalyzeOption option = new AnalyzeOption(new Bundle());
        assertEquals(AnalyzeOption.MODE_MULTI, option.getCaptureMode());
        assertEquals(5, option.getLineWidth());
        assertFalse(option.isReturnImage());
        assertEquals(100, option.getMaxCodeCount());
        assertEquals(3, option.getAnalyzeLevel());
        assertFalse(option.isDrawBasePoint());
    }

    @Test
    public void singleModeForcesOneCodeAndMultiModeTakesTheCount() {
        Bundle args = new Bundle();
        args.putInt("maxCodeCount", 7);
        assertEquals(7, new AnalyzeOption(args).getMaxCodeCount());
        args.putString(AnalyzeOption.MODE, AnalyzeOption.MODE_SINGLE);
        assertEquals(1, new AnalyzeOption(args).getMaxCodeCount());
    }
}
