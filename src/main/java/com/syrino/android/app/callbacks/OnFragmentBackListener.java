package com.syrino.android.app.callbacks;

import androidx.annotation.Nullable;

/**
 * A screen that takes part in a back step: it may hold the step (e.g. to ask its content first) and
 * continues it later through {@code onContinueBack}.
 */
public interface OnFragmentBackListener
{
    void onBack(@Nullable MNAction onContinueBack);
}
