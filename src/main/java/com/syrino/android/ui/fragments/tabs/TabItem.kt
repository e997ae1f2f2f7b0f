package com.syrino.android.ui.fragments.tabs

import androidx.fragment.app.Fragment

/** One tab of a tabbed screen: its [title] and how to make its page. */
class TabItem(val title: String, val createPage: () -> Fragment)
