package app.util;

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
                    Object obj = this.delegate.get();
                    com.bumptech.glide.f_2.v(obj);
                    this.value = obj;
                }
            }
        }
        return this.value;
    }
}
