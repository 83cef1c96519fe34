/*
 * Robolectric tests for three system helpers. ContentPathResolver maps content URIs to files under
 * registered roots, ExecutorWrapper posts work to a Looper's Handler or passes it to a delegate
 * executor, and SystemServices builds keystore key specs, fetches system services and sets a
 * window's preferred display mode.
 */
package app.system;

import static org.junit.Assert.*;
import static app.system.SystemServices.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.*;
import android.security.keystore.KeyGenParameterSpec;
import android.view.WindowManager;
import concurrent.WrappedRunnable;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    @Test
    public void contentUriResolvesOnlyInsideItsRoot() throws Exception {
        // The root is canonical and named files, so the sibling files2, which shares that prefix,
        // can test an escape.
        File root = new File(Files.createTempDirectory("cpr").toFile().getCanonicalFile(), "files");
        ContentPathResolver r = new ContentPathResolver("auth");
        r.roots.put("pics", root);
        // The first path segment picks the root and the rest is decoded, so %20 becomes a space;
        // an unknown root throws IllegalArgumentException, and ".." leaving the root, even into
        // files2, throws SecurityException.
        assertEquals(new File(root, "a b/x.png"), r.getFileForUri(Uri.parse("content://auth/pics/a%20b/x.png")));
        assertThrows(IllegalArgumentException.class, () -> r.getFileForUri(Uri.parse("content://auth/other/x.png")));
        assertThrows(SecurityException.class, () -> r.getFileForUri(Uri.parse("content://auth/pics/../secret")));
        assertThrows(SecurityException.class, () -> r.getFileForUri(Uri.parse("content://auth/pics/../files2/x")));
    }

    @Test
    public void executorPostsToMainOrRejectsOrDelegates() throws Exception {
        List<String> ran = new ArrayList<>();
        // Both runnables are only posted, so nothing runs until the main looper is idled, and then
        // they run in posting order.
        new ExecutorWrapper().execute(() -> ran.add("main"));
        new ExecutorWrapper(0, new Handler(Looper.getMainLooper())).execute(() -> ran.add("live"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[main, live]", ran.toString());

        // The Handler of a thread that has quit refuses posts, which the wrapper reports as
        // RejectedExecutionException.
        HandlerThread thread = new HandlerThread("gone");
        thread.start();
        Handler gone = new Handler(thread.getLooper());
        thread.quit();
        thread.join();
        assertThrows(RejectedExecutionException.class, () -> new ExecutorWrapper(0, gone).execute(() -> ran.add("late")));

        List<Runnable> handed = new ArrayList<>();
        // Kind 2 passes the task to the given executor wrapped in a WrappedRunnable; running the
        // wrapper runs the task.
        new ExecutorWrapper(2, (Executor) handed::add).execute(() -> ran.add("delegate"));
        assertTrue(handed.get(0) instanceof WrappedRunnable);
        handed.get(0).run();
        assertEquals("[main, live, delegate]", ran.toString());
    }

    @Test
    public void systemServicesGiveKeysServicesAndDisplayMode() {
        KeyGenParameterSpec def = createDefaultKeyBuilder().build(), named = createKeyBuilder("k").build();
        // purposes: 4 sign, 3 encrypt|decrypt
        assertEquals("key2/4 k/3", def.getKeystoreAlias() + "/" + def.getPurposes() + " "
                + named.getKeystoreAlias() + "/" + named.getPurposes());

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(getDisplayManager(a) instanceof DisplayManager);
        assertTrue(getWindowManager(a) instanceof WindowManager);
        assertTrue(getNotificationManager(a) instanceof NotificationManager);
        assertTrue(getUiModeManager(a) instanceof UiModeManager);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The id is written straight into preferredDisplayModeId.
        setPreferredDisplayMode(params, 3);
        assertEquals(3, params.preferredDisplayModeId);
    }
}
