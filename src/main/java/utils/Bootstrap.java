package utils;

public final class Bootstrap {
    // A start-up step; nothing in this source shows what it does.
    public static void run() {
    }
}
