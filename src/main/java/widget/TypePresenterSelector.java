/*
 * Forwards every call to an inner ClassPresenterSelector, which picks a presenter or a nested
 * selector by the item's class.
 */
package widget;

import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

// Picks a presenter by the item's class; ClassPresenterSelector is final, so it is held, not extended.
public final class TypePresenterSelector extends PresenterSelector {
    private final ClassPresenterSelector selector = new ClassPresenterSelector();

    public void addPresenter(Class<?> type, Presenter presenter) {
        selector.addClassPresenter(type, presenter);
    }

    /**
     * The argument order is the reverse of addPresenter, selector first and then class; items of
     * that class are resolved by the nested selector.
     */
    public void register(PresenterSelector presenterSelector, Class<?> type) {
        selector.addClassPresenterSelector(type, presenterSelector);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return selector.getPresenter(item);
    }

    @Override
    public Presenter[] getPresenters() {
        return selector.getPresenters();
    }
}
