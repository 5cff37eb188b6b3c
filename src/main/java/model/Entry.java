/*
 * An immutable wrapper for one string, such as the code Keyboard confirms.
 */
package model;

public final class Entry {
    public final String text;

    public Entry(String text) {
        this.text = text;
    }
}
