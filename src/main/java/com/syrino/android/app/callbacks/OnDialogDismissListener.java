package com.syrino.android.app.callbacks;

import android.content.Intent;


/**
 * Told when a dialog closes, with the result intent the dialog left (null when it left none).
 */
public interface OnDialogDismissListener
{
    void onDismiss(Intent resultIntent);
}
