package com.syrino.android.ui.populators

import android.widget.RelativeLayout

/** Fills a progress button [view] (view_progress_button: a spinner that turns into a success check). */
class ProgressButtonViewPopulator(val view: RelativeLayout)
