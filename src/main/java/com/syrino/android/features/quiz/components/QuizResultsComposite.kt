/*
 * Shows quiz results inside one RecyclerComponent whose adapter is shared by the setup, populate
 * and render steps. onSetupComponents attaches the adapter and layout manager and fills the
 * adapter header. onPopulateView rebuilds the footer from the model. onRenderLayout copies the
 * title and the score fields into the child models and then renders the recycler. canScrollDown
 * and canScrollUp report the recycler's scroll position.
 */
package com.syrino.android.features.quiz.components

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import binding.ViewBindingProvider

import com.syrino.android.R
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

/**
* ```
* └ recyclerComponent
*   ├ header
*   │ ├ titleComponent
*   │ └ headerComponent
*   ├ body (one component per item of model.data)
*   └ footer (model.footer, if any)
* ```
*/
class QuizResultsComposite(
    model: QuizResultsModel
) : BaseCompositeComponent<QuizResultsComposite, QuizResultsModel>(model) {

    val titleComponent = TextComponent(TextModel())
    val headerComponent = QuizResultHeaderComponent(QuizResultHeaderModel())
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Because it is lazy, the adapter is built on first access and the same instance is reused
     * afterwards by setup, populate and the recycler model.
     */
    private val adapter by lazy {
        ViewBindingProvider(this, 2)() as ComponentAdapter<*>
    }

    /**
     * Wraps model.data in a SimpleIndexablePageableModel and registers a single binder, which
     * builds a QuizQuestionCorrectAnswerComponent for each QuizQuestionCorrectAnswerModel item;
     * item types with no binder registered here have nothing to build them.
     */
    fun createQuizResultsComponentAdapter(): ComponentAdapter<*> =
        ComponentAdapter.create(
            lifecycleScope,
            SimpleIndexablePageableModel(model.data),
            viewContext
        ).apply {
            registerComponentBinder(object : ComponentBinder.ForModel<QuizQuestionCorrectAnswerModel, QuizQuestionCorrectAnswerComponent>() {
                override fun createComponent(item: QuizQuestionCorrectAnswerModel): QuizQuestionCorrectAnswerComponent =
                    QuizQuestionCorrectAnswerComponent(item)
            })
        }

    /**
     * This returns true while the list is not at its bottom, so it is already false when the list
     * is at its end.
     */
    fun canScrollDown(): Boolean {
        return !recyclerComponent.isScrolledToBottom
    }

    fun canScrollUp(): Boolean {
        return !recyclerComponent.isScrolledToTop
    }

    override fun onPopulateView() {
        // The footer is cleared first so that populating again does not stack footers. A null
        // model.footer leaves the footer empty.
        adapter.footer.clearChildren()
        model.footer?.let {
            adapter.footer.addChild(it)
        }
    }

    /**
     * Header values are copied from the model on every render. Note that model.totalCorrect maps
     * to correctChoicesSelected.
     */
    override fun onRenderLayout() {
        titleComponent.model.text = model.title
        headerComponent.model.apply {
            total = model.total
            score = model.score
            passScore = model.passScore
            passOrFail = model.passOrFail
            correctChoicesSelected = model.totalCorrect
            shouldShowPassCriteria = model.shouldShowPassCriteria
        }
        recyclerComponent.renderAndPopulate()
    }

    override fun onSetupComponents() {
        // Clearing first lets setup run again without adding recyclerComponent twice.
        clearAllComponents()

        titleComponent.apply {
            withDefaultHorizontalMargins()
            withBottomMarginRes(R.dimen.pixel_24dp)
            model.setStyle(TextStyle.TEXT_STYLE_1_GREY_1_BOLD)
        }

        recyclerComponent.model.apply {
            // Inside apply, the name adapter would mean the recycler model's own property, so the
            // qualified this@QuizResultsComposite is needed to reach the lazy adapter.
            recyclerComponent.model.adapter = this@QuizResultsComposite.adapter
            layoutManager = LinearLayoutManager(viewContext)
            swipeToRefreshEnabled = false
        }

        // The header is cleared before the title and score header are added, for the same reason,
        // and in the order they appear in the list.
        adapter.header.clearChildren()
        adapter.header.addChild(titleComponent)
        adapter.header.addChild(headerComponent)

        addComponent(recyclerComponent)
    }
}
