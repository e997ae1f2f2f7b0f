package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo_base.BaseComponent

/**
 * A horizontal row of members (from the model's data source), each a tappable name (first name
 * unless full names are asked for), ended by an optional "See more" item; a spinner shows while
 * the model is busy and its members have not answered yet.
 */
class AvatarBarComponent(model: AvatarBarModel) : BaseComponent<AvatarBarComponent, AvatarBarModel>(model) {

    private val row: LinearLayout get() = (rootView as HorizontalScrollView).getChildAt(0) as LinearLayout

    override fun getLayoutResource() = 0

    override fun onCreateView(parent: ViewGroup): View = HorizontalScrollView(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(LinearLayout(context))
    }

    override fun onInitializeLayout(view: View) {
        withVerticalPaddingRes(R.dimen.pixel_8dp)
    }

    override fun onRenderLayout() {
        if (model.backgroundColorRes != 0) rootView.setBackgroundResource(model.backgroundColorRes)
    }

    override fun onPopulateView() {
        row.removeAllViews()
        if (model.isBusy && model.dataSource?.isFetched != true) {
            row.addView(ProgressBar(viewContext))
            return
        }
        val padding = viewContext.resources.getDimensionPixelSize(R.dimen.pixel_8dp)
        fun item(text: String, onClick: (View) -> Unit) = row.addView(TextView(viewContext).apply {
            this.text = text
            setPadding(padding, padding, padding, padding)
            setOnClickListener(onClick)
        })
        val source = model.dataSource
        (0 until (source?.count ?: 0)).map { source?.getItem(it) as Avatar }.forEach { avatar ->
            val name = if (model.showFullName) avatar.name else avatar.name.substringBefore(' ')
            item(name) { model.onAvatarClickListener?.invoke(it, avatar) }
        }
        if (model.showSeeMore) item(viewContext.getString(R.string.see_more)) { model.onSeeMoreClickListener?.invoke(it) }
    }
}
