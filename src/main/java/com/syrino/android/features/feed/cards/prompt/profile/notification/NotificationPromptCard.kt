package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.content.Context
import android.widget.Button
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer

/**
 * A feed prompt card asking the member to turn on push notifications. Its button starts the
 * registration through [callback]; while it runs the card is in transition (button disabled);
 * once the device is registered the card is completed.
 */
abstract class NotificationPromptCard(context: Context) {
    var inTransition = false
        private set
    var completed = false
        private set

    val button: Button = Button(context).apply {
        setText(R.string.turn_on_notifications)
        setOnClickListener { onButtonClicked() }
    }

    /** The card's callback for the button: case 0 takes the action to run once push is set up. */
    protected abstract fun callback(): MNConsumer<Any?>

    private fun onButtonClicked() {
        inTransition = true
        button.isEnabled = false
        callback().accept(MNAction {
            completed = true
            clearTransitionState()
        })
    }

    /** Leaves the transition state: the button can be pressed again. */
    fun clearTransitionState() {
        inTransition = false
        button.isEnabled = !completed
    }
}
