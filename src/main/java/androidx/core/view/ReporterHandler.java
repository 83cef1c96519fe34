package androidx.core.view;

import android.os.Handler;
import android.os.Looper;

/**
 * The analytics reporter's handler on the given looper; kind tells its use. Nothing sends it
 * messages.
 */
public final class ReporterHandler extends Handler {
    public final Object target;
    public final int kind;

    public ReporterHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }
}
