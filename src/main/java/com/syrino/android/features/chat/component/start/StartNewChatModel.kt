package com.syrino.android.features.chat.component.start

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** Model of the "start new chat" footer row of the conversation list; its click comes from [onClickHandler]. */
class StartNewChatModel : BaseComponentModel()
