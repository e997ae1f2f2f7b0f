package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.composer.ViewBindingProvider
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.fragments.MBFragment
import java.io.Serializable

/** The members who answered a poll publicly; [card] is the poll, given as the "card" argument. */
class PublicAnswerersFragment : MBFragment() {
    val card: PollCard
        get() = getArgumentSafe("card", PollCard(Tag.create()))

    /** The poll, read once. */
    val pollCard = lazy { card }

    /** The id of the space the poll belongs to (read once through [ViewBindingProvider] 3). */
    val spaceId by lazy { ViewBindingProvider(this, 3)() as Long }

    /** The tabs: one list of answerers per choice, keyed by the choice id. */
    val tabs = LinkedHashMap<Long, Pair<String, PublicAnswerersList>>()

    fun registerTab(id: Long, title: String, list: PublicAnswerersList) {
        tabs[id] = title to list
        (view as? LinearLayout)?.addView(TextView(requireContext()).apply { text = title })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    /** The poll an answerers list is about: the space that owns it, and its choices. */
    class PollCard(val owningSpaceTag: Tag, val choices: PollChoices = PollChoices()) : Serializable

    /** A poll's choices as the server lists them. */
    class PollChoices(val rawDataList: List<ChoiceData> = emptyList()) : Serializable {
        /** The choice's text, cut to [MAX_TAB_TEXT] characters for a tab title. */
        fun getShortDisplayString(id: Long): String {
            val text = rawDataList.firstOrNull { it.id == id }?.text.orEmpty()
            return if (text.length <= MAX_TAB_TEXT) text else text.take(MAX_TAB_TEXT - 1) + "…"
        }
    }

    class ChoiceData(val id: Long, val text: String) : Serializable

    companion object {
        const val MAX_TAB_TEXT = 20
    }
}
