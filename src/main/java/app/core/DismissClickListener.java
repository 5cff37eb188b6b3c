/*
 * Dialog button handler that closes the dialog and sets the owning UpdateDownloader's cancelled
 * flag, which stops its download loop.
 */
package app.core;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final UpdateDownloader owner;

    public DismissClickListener(UpdateDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelled = true;
    }
}
