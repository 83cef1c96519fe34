/*
 * Unit tests for the static helpers in sdk.util. They cover binary search that returns an index or
 * the complement of the insertion point, random alphanumeric strings, typed lookups in a JSON
 * comment with debug logging, PrefsCache as one instance per file name, and NamedThreadFactory's
 * names and priorities, including the shared IO pool.
 */
package sdk.util;

import static org.junit.Assert.*;
import static sdk.util.ParamHelper.*;

import android.content.Context;
import android.os.Process;
import java.util.concurrent.TimeUnit;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParamHelperTest {

    @Before
    public void reset() {
        PrefsCache.instances.clear();
        apkComment = "";
    }

    @Test
    public void binarySearchFindsIndexOrInsertionPoint() {
        int[] ints = {1, 3, 5, 7};
        // Only the first length items are searched. 5 is found at index 2. Among {1,3,5,7}, 4
        // would go at index 2, giving ~2. With length 2 only {1,3} is searched, so 7 also gives
        // ~2.
        assertEquals(2, binarySearchInt(ints, 4, 5));
        assertEquals(~2, binarySearchInt(ints, 4, 4));
        assertEquals(~2, binarySearchInt(ints, 2, 7));
        long[] longs = {10L, 20L, 30L};
        assertEquals(1, binarySearchLong(longs, 3, 20L));
        // 31 is greater than all three values, so its insertion point is 3 and the result is ~3.
        assertEquals(~3, binarySearchLong(longs, 3, 31L));
    }

    @Test
    public void randomStringIsAlphanumericOfGivenLength() {
        String s = randomString(40);
        assertTrue(s, s.matches("[A-Za-z0-9]{40}"));
        // Two draws of 40 characters are expected to differ.
        assertNotEquals(s, randomString(40));
    }

    @Test
    public void valueFromCommentByType() throws Exception {
        String c = "{\"s\":\"x\",\"i\":7,\"b\":true,\"a\":[1,2],\"o\":{\"k\":\"v\"}}";
        assertEquals("x", getValueFromComment(c, "s", String.class));
        assertEquals(7, getValueFromComment(c, "i", Integer.class));
        assertEquals(true, getValueFromComment(c, "b", Boolean.class));
        assertEquals(2, ((JSONArray) getValueFromComment(c, "a", JSONArray.class)).length());
        assertEquals("v", ((JSONObject) getValueFromComment(c, "o", JSONObject.class)).getString("k"));
        assertNull(getValueFromComment(c, "missing", String.class));
        // With debug set in apkComment, a parse failure returns null and logs under tag
        // EventReport a message naming the key.
        apkComment = "{\"debug\":true}";
        assertNull(getValueFromComment("not json", "s", String.class));
        assertTrue(ShadowLog.getLogsForTag("EventReport").get(0).msg.contains("key:s"));
    }

    @Test
    public void prefsCacheIsOnePerNameAndBlankMeansDefaultFile() {
        Context app = RuntimeEnvironment.getApplication();
        // A blank name maps to the default file AppSPefs, so " " and "AppSPefs" share one instance
        // and write to that file; an unset key reads as "".
        PrefsCache blank = PrefsCache.getInstance(app, " "), other = PrefsCache.getInstance(app, "other");
        assertSame(blank, PrefsCache.getInstance(app, "AppSPefs"));
        assertSame(other, PrefsCache.getInstance(app, "other"));
        blank.putString("k", "v");
        assertEquals("v", app.getSharedPreferences("AppSPefs", 0).getString("k", ""));
        assertEquals("", other.getString("k"));
    }

    @Test
    public void threadsAreNamedAndRunWithTheirPriority() throws Exception {
        // Names follow "<prefix> Thread #<n>", counting from 0 for each factory; the priority is
        // read from inside the running thread, so it must be set within the thread itself.
        NamedThreadFactory factory = new NamedThreadFactory("p", 11);
        int[] prio = {0};
        Thread first = factory.newThread(() -> prio[0] = Process.getThreadPriority(Process.myTid()));
        assertEquals("p Thread #0", first.getName());
        assertEquals("p Thread #1", factory.newThread(() -> { }).getName());
        first.start();
        first.join(5000);
        assertEquals(11, prio[0]);
        // The shared IO pool's threads carry the Lumen_IOThreadPool prefix.
        String io = ThreadPools.ioPool.submit(() -> Thread.currentThread().getName()).get(5, TimeUnit.SECONDS);
        assertTrue(io, io.matches("Lumen_IOThreadPool Thread #\\d+"));
    }
}
