/*
 * Reuses released byte arrays before allocating new ones; both methods lock the pool.
 */
package pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BytePool {
    private final List<byte[]> released = new ArrayList<>();

    // A released array that is big enough, else a new one.
    public synchronized byte[] get(int size) {
        Iterator<byte[]> iterator = released.iterator();
        while (iterator.hasNext()) {
            byte[] array = iterator.next();
            // First fit: asking for 10 bytes may return a 64 KB array, so length can exceed size.
            if (array.length >= size) {
                iterator.remove();
                return array;
            }
        }
        return new byte[size];
    }

    public synchronized void put(byte[] array) {
        released.add(array);
    }
}
