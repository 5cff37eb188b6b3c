/*
 * Its builder returns a new Strategy, which holds no state, on every build call.
 */
package registry;

public final class Strategy {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Strategy build() {
            return new Strategy();
        }
    }
}
