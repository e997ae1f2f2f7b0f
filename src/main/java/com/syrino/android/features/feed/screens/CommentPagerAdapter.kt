/*
 * Shows a fixed list of comments in a RecyclerView, one row per comment. Each row's
 * CommentComponent is made once, when its Holder is created. Binding then only swaps the row's
 * comment into that component's model.
 */
package com.syrino.android.features.feed.screens

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel

/** Lists a post's [comments] shown in [fragment], one [CommentComponent] each. */
class CommentPagerAdapter(val fragment: PostDetailFragment, private val comments: List<Comment>) : RecyclerView.Adapter<CommentPagerAdapter.Holder>() {

    class Holder(val component: CommentComponent, parent: ViewGroup) : RecyclerView.ViewHolder(component.createView(parent))

    override fun getItemCount() = comments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CommentComponent(CommentModel()), parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.component.model.comment = comments[position]
        // Recycled holders keep their component, so every bind sets the comment for the new
        // position and then marks the model dirty.
        holder.component.model.markDirty()
    }
}
