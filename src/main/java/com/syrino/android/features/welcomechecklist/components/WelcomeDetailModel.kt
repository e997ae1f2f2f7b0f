package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** The welcome checklist's detail card; gone once the member closes it. */
class WelcomeDetailModel : BaseComponentModel()
