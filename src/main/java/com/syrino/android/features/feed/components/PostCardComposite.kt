/*
 * Draws a post's card as a vertical LinearLayout that onCreateView builds itself, since
 * getLayoutResource returns 0. onInitializeLayout inflates the tag binding into that layout and
 * appends a plain TextView, and onPopulateView then fills both from card.data. onInitializeLayout
 * must run before onPopulateView, because both lateinit views are set only there.
 */
package com.syrino.android.features.feed.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.prompts.ViewBindingProvider
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel

/** A post's card in a feed: its space tag (when it has one) above its title and text. */
class PostCardComposite(val card: PostCard) : BaseComponent<PostCardComposite, BaseComponentModel>(BaseComponentModel()) {

    val postCard get() = card

    private lateinit var tag: TextView
    private lateinit var text: TextView

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
    }

    override fun onInitializeLayout(view: View) {
        val inflater = ViewBindingProvider(this, 3)() as LayoutInflater
        tag = ComponentTagBinding.inflate(inflater, view as ViewGroup, true).root
        text = TextView(viewContext)
        view.addView(text)
    }

    override fun onRenderLayout() = Unit

    override fun onPopulateView() {
        val name = card.data.spaceTag.name
        tag.text = name
        // An empty space name hides the tag with GONE, so it takes no room.
        tag.visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
        // Blank parts are dropped before joining: title "Hi" with a null body gives "Hi", not
        // "Hi\n".
        text.text = listOf(card.data.title, card.data.body.orEmpty()).filter { it.isNotEmpty() }.joinToString("\n")
    }
}
