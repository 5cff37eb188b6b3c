/*
 * A global, unsynchronized list; add appends objects of any type in call order.
 */
package registry;

import java.util.ArrayList;
import java.util.List;

public final class Adapters {
    public static final List<Object> adapters = new ArrayList<>();

    public static void add(Object adapter) {
        adapters.add(adapter);
    }
}
