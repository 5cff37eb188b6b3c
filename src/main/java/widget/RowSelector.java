package widget;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import presenter.ItemPresenter;

/**
 * Returns one shared ItemPresenter for every item, whatever its type, and reports it as the only
 * presenter.
 */
public final class RowSelector extends PresenterSelector {
    private final ItemPresenter presenter = new ItemPresenter();

    @Override
    public Presenter getPresenter(Object item) {
        return presenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[]{presenter};
    }
}
