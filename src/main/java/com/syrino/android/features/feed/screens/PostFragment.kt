package com.syrino.android.features.feed.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.gson.JsonObject
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil

/** The post editor: the post's text, saved to the server with "Save", then back to the screen below. */
class PostFragment : MBFragment() {

    private val card: PostCard by lazy { requireArguments().getSerializable(KEY_POST_CARD) as PostCard }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val editor = EditText(context).apply { setText(card.data.body) }
        val save = Button(context).apply {
            setText(R.string.save)
            setOnClickListener {
                val fields = JsonObject().apply { addProperty("body", editor.text.toString()) }
                NetworkPresenter.updatePostFields(this@PostFragment, card.id, fields, {
                    card.data = it
                    FragmentNavigator.handleBackPressed()
                }, { DialogUtil.showError(it) })
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(editor)
            addView(save)
        }
    }

    companion object {
        private const val KEY_POST_CARD = "post_card"

        /** The editor for [card]'s post. */
        @JvmStatic
        fun fromPostCard(card: PostCard) = PostFragment().apply { arguments = bundleOf(KEY_POST_CARD to card) }
    }
}
