/*
 * Wraps a ValueSupplier and caches its first non-null result, so later get calls return the same
 * object without calling the delegate again.
 */
package app.util;

import java.util.Objects;

public final class LazyValue implements ValueSupplier<Object> {
    public final ValueSupplier delegate;
    public volatile Object value;

    public LazyValue(ValueSupplier valueSupplier) {
        this.delegate = valueSupplier;
    }

    // Double-checked lazy initialization of the delegate's value.
    @Override
    public Object get() {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    // A null result throws NullPointerException and leaves value null, so the next
                    // get calls the delegate again.
                    this.value = Objects.requireNonNull(this.delegate.get());
                }
            }
        }
        return this.value;
    }
}
