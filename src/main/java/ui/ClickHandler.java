package ui;

import android.view.View;

import app.history.HistoryFragment;

/**
 * Click handler of the history dialog, selected by kind.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final HistoryFragment fragment;

    public ClickHandler(final int kind, final HistoryFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 2: {
                // The toolbar's navigation button closes the dialog.
                this.fragment.dismiss();
                break;
            }
            default: {
                break;
            }
        }
    }
}
