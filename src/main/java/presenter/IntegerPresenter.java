/*
 * Adds nothing to ItemPresenter; items show as their String.valueOf text.
 */
package presenter;

public final class IntegerPresenter extends ItemPresenter {
}
