package com.syrino.android.features.quiz.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import binding.ViewBindingProvider
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment

/** One page of a quiz being taken: the question at [position] (0 for the first). */
class QuizQuestionFragment : MBFragment() {

    val position: Int by lazy { ViewBindingProvider(this, 4)() as Int }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { text = getString(R.string.quiz_question_number, position + 1) }

    companion object {
        @JvmStatic
        fun create(position: Int) = QuizQuestionFragment().apply { arguments = bundleOf("position" to position) }
    }
}
