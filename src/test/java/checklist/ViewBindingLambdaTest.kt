/*
 * Checks that components create their views through view bindings and that ViewBindingLambda
 * rejects a component of another type. It also checks that the checklist-complete dialog and
 * fragment run the dismiss action passed in their arguments. The first test inflates each
 * component into a throwaway FrameLayout of a MainActivity and compares views with binding roots.
 * The second shows the dialog, dismisses it and then drives the fragment's completion action,
 * counting runs on one shared action.
 */
package checklist

import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.testing.Servers
import com.syrino.android.ui.components.*
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.todo_base.BaseComponentModel
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ViewBindingLambdaTest {

    /**
     * Serializable so it can travel in a Bundle under "dismiss"; runs counts calls, and the
     * assertions expect each run() of the screens' actions to reach runThrows once.
     */
    private class Count : MNAction, Serializable {
        var runs = 0
        override fun runThrows() { runs++ }
    }

    @Test
    fun componentsBindTheirOwnViewsAndAWrongHandlerIsRefused() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val m = BaseComponentModel()
        // Each pair holds the component's root view and its binding; assertSame requires the root
        // to be the very view the binding inflated.
        listOf(
            SuggestionChecklistComponent(m).also { it.createView(parent) }.let { it.rootView to it.binding },
            ImageBoxComponent(m).also { it.createView(parent) }.let { it.rootView to it.binding },
            ShadowComponent(m).also { it.createView(parent) }.let { it.rootView to it.binding },
            FrameComponent(m).also { it.createView(parent) }.let { it.rootView to it.binding },
        ).forEach { (view, binding: ViewBinding) -> assertSame(view, binding.root) }
        val link = LinkComponent(m).apply { createView(parent) }
        // Invoking a ViewBindingLambda built with a LinkComponent and 17 must throw
        // ClassCastException rather than bind.
        assertThrows(ClassCastException::class.java) { ViewBindingLambda(link, 17)() }
        // Components whose views come from their binding: a bullet row and a check box.
        val bullet = BulletTextComponent(BulletTextModel()).apply { createView(parent) }
        assertEquals("\u2022", ((bullet.rootView as ViewGroup).getChildAt(0) as TextView).text)
        val box = CheckBoxComponent(CheckBoxModel()).apply { createView(parent) }
        ((box.rootView as ViewGroup).getChildAt(0) as CheckBox).isChecked = true
        // Checking the box in the view must update the model, so the binding carries view changes
        // back.
        assertTrue(box.model.isChecked)
    }

    @Test
    fun checklistCompleteScreensRunTheirDismissArgument() {
        Servers.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val action = Count()
        val dialog = WelcomeChecklistCompleteDialog().apply { arguments = Bundle().apply { putSerializable("dismiss", action) } }
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        // The dialog is shown and idled first so that it is created; dismissing it must then run
        // the action exactly once.
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(1, action.runs)
        val fragment = WelcomeChecklistCompleteFragment().apply { arguments = Bundle().apply { putSerializable("dismiss", action) } }
        fragment.onCompleteAction.value!!.run()
        assertEquals(2, action.runs)
        // Without the argument the screen still gets an action that does nothing.
        WelcomeChecklistCompleteFragment().onDismiss.run()
    }
}
