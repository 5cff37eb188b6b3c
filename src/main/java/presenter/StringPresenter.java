/*
 * Identical to ItemPresenter, with no overrides of its own.
 */
package presenter;

public final class StringPresenter extends ItemPresenter {
}
