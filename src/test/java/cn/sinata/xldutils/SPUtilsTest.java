/*
 * Checks SPUtils defaults for unset keys: -1 for ints, an empty string and false. It also checks
 * that a chain of put calls stays pending until apply, and that remove takes effect the same way.
 */
package cn.sinata.xldutils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {
    @Test
    public void unsetKeysGiveTheDefaultsAndEditsWaitForApply() {
        SPUtils sp = SPUtils.Companion.instance();
        assertEquals(-1, sp.getInt("userId"));
        assertEquals("", sp.getString("token"));
        assertFalse(sp.getBoolean("isAgree"));

        // A fresh instance() call is read back through sp, so both must reach the same stored
        // values.
        SPUtils.Companion.instance().put("userId", 7).put("token", "t");
        assertEquals(-1, sp.getInt("userId"));
        SPUtils.Companion.instance().put("userId", 7).put("token", "t").apply();
        assertEquals(7, sp.getInt("userId"));
        SPUtils.Companion.instance().remove("userId").apply();
        assertEquals(-1, sp.getInt("userId"));
    }
}
