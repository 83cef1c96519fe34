// Stand-in for an obfuscated androidx.core gesture-detector interface (not the real library).
package androidx.core.view;

import android.view.GestureDetector;

public interface e {
    void a(boolean enabled);

    boolean b();

    void c(GestureDetector.OnDoubleTapListener listener);
}
