/*
 * SHARED holds a Context weakly; both the reference and its target may be null.
 */
package context;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextHolder {
    public enum Singleton {
        SHARED;

        public WeakReference<Context> contextRef;
    }
}
