/*
 * Draws a screen's title bar from a TitleModel. onInitializeLayout finds the bar's views, and the
 * other steps need it to have run first because the fields are lateinit. onRenderLayout paints the
 * bar's background with optionally rounded top corners and shows or hides the divider.
 * onPopulateView fills in the title, its icon and avatar, and rebuilds the three gutter slots. The
 * foreground colour is used for the text, the icon tints and the gutter items.
 */
package com.syrino.android.ui.components.headers

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.load
import coil.transform.CircleCropTransformation
import com.syrino.android.R
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.GutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A screen's title bar drawn from a [TitleModel]: the gutter items left and right of the title,
 * the title (with its avatar and icon), the colours of its style and a bottom divider.
 */
class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model) {

    private lateinit var bar: View
    private lateinit var titleText: TextView
    private lateinit var avatar: ImageView
    private lateinit var divider: View
    private lateinit var primaryLeft: FrameLayout
    private lateinit var secondaryRight: FrameLayout
    private lateinit var primaryRight: FrameLayout

    override fun getLayoutResource() = R.layout.component_title

    override fun onInitializeLayout(view: View) {
        bar = view.findViewById(R.id.title_bar)
        titleText = view.findViewById(R.id.title_text)
        avatar = view.findViewById(R.id.title_avatar)
        divider = view.findViewById(R.id.title_bottom_divider)
        primaryLeft = view.findViewById(R.id.title_primary_left)
        secondaryRight = view.findViewById(R.id.title_secondary_right)
        primaryRight = view.findViewById(R.id.title_primary_right)
    }

    /** Puts this bar at the top of [fragment]'s header. */
    fun attachToFragment(fragment: FullComponentFragment) {
        fragment.addHeaderComponent(this, 0)
    }

    /**
     * A custom background takes grey_1 for light backgrounds and white for dark ones, and that
     * choice overrides the colour style's foreground.
     */
    private fun foreground(): Int {
        val custom = model.customBackground
        val res = if (custom != null) (if (model.isCustomLight) R.color.grey_1 else R.color.white)
        else model.colorStyle.foregroundRes
        return ContextCompat.getColor(viewContext, res)
    }

    private fun background(): Int {
        // A custom background wins over the colour style.
        model.customBackground?.let { return it.toColorInt(viewContext) }
        // THEME_BUTTON takes the space theme's button colour; the app's accent stands for it.
        val res = model.colorStyle.backgroundRes ?: R.color.color_17
        return ContextCompat.getColor(viewContext, res)
    }

    override fun onRenderLayout() {
        // cornerRadii holds x and y pairs for top-left, top-right, bottom-right and bottom-left,
        // so style 1 rounds only the top two corners by 12 dp. Any other value keeps them square.
        val radius = if (model.cornerStyle == 1) dp(12f) else 0f
        bar.background = GradientDrawable().apply {
            setColor(background())
            cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        divider.visibility = if (model.showBottomDivider) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        val color = foreground()
        // A null title shows empty text.
        titleText.text = model.title?.get(viewContext) ?: ""
        titleText.setTextColor(color)
        titleText.setOnClickListener(model.titleClickHandler?.let { handler -> View.OnClickListener { handler(it) } })
        // Passing null to setOnClickListener does not make the view unclickable, so a title that
        // once had a handler would still react to taps without this line.
        titleText.isClickable = model.titleClickHandler != null
        // mutate lets the tint apply to this copy only, not to the drawable shared with other
        // views.
        val icon = model.titleIcon?.let { ContextCompat.getDrawable(viewContext, it)?.mutate() }
        icon?.setTint(color)
        titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
        val url = model.avatarUrl
        avatar.visibility = if (url != null) View.VISIBLE else View.GONE
        if (url != null) avatar.load(url) { transformations(CircleCropTransformation()) }

        // Only the left slot gets an icon override: primaryLeftIconRes picks back or close from
        // the back stack. The right slots keep their own icons.
        populateGutter(primaryLeft, model.primaryLeft, model.primaryLeftIconRes(), color)
        populateGutter(secondaryRight, model.secondaryRight, null, color)
        populateGutter(primaryRight, model.primaryRight, null, color)
    }

    private fun populateGutter(slot: FrameLayout, gutter: GutterModel?, iconRes: Int?, color: Int) {
        // The slot is rebuilt on every populate, so a removed or gone gutter leaves it empty.
        slot.removeAllViews()
        if (gutter == null || gutter.isGone) return
        val item: View = when {
            // Busy is checked before the type, so a busy item of any kind turns into a spinner.
            gutter.isBusy -> ProgressBar(viewContext).apply {
                indeterminateTintList = ColorStateList.valueOf(color)
            }
            gutter is IconGutterModel -> ImageButton(viewContext).apply {
                setImageResource(iconRes ?: gutter.iconRes)
                imageTintList = ColorStateList.valueOf(color)
                background = null
            }
            gutter is TextGutterModel -> TextView(viewContext).apply {
                text = gutter.text.get(viewContext)
                setTextColor(color)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            }
            gutter is ButtonGutterModel -> TextView(viewContext).apply {
                text = gutter.text.get(viewContext)
                // A button reverses the bar's colours: its fill is the foreground colour and its
                // text is the bar's background colour.
                setTextColor(background())
                background = GradientDrawable().apply { setColor(color); cornerRadius = dp(16f) }
                setPadding(dp(12f).toInt(), dp(6f).toInt(), dp(12f).toInt(), dp(6f).toInt())
            }
            else -> return
        }
        // Invisible keeps the item's space, so the title does not shift sideways.
        item.visibility = if (gutter.isInvisible) View.INVISIBLE else View.VISIBLE
        // Busy blocks clicks, but only a disabled item is dimmed to 0.4 alpha. A busy item that is
        // still enabled stays fully opaque.
        item.isEnabled = gutter.isEnabled && !gutter.isBusy
        item.alpha = if (gutter.isEnabled) 1f else 0.4f
        gutter.onClickHandler?.let { handler -> item.setOnClickListener { handler(it) } }
        // Icons and spinners get a fixed 40 dp square, while text items wrap their content. Every
        // item is centred in its slot.
        val size = dp(40f).toInt()
        slot.addView(item, FrameLayout.LayoutParams(
            if (gutter is IconGutterModel || gutter.isBusy) size else ViewGroup.LayoutParams.WRAP_CONTENT,
            if (gutter is IconGutterModel || gutter.isBusy) size else ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ))
    }

    /**
     * Converts dp to pixels, so at a display density of 2.0, 12 dp becomes 24 px.
     */
    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, viewContext.resources.displayMetrics)
}
