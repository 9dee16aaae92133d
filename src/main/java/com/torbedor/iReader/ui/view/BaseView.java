package com.torbedor.iReader.ui.view;

/**
 * The view side of a presenter pair (activities and fragments): it is given its presenter.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
