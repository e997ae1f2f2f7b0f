package com.syrino.android.features.chat.component.start

import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * One member row of the start-chat picker: the member, whether it is selected, and whether it is
 * disabled (the selection is full and this row is not part of it).
 */
class ChatSelectableMemberModel(val memberData: MemberData) : BaseComponentModel() {
    var isSelected = false
    var isDisabled = false
}
