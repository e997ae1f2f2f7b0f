package notifyall

import android.view.View
import android.widget.TextView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.json.SpaceTagData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.testing.Servers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class NotifyAllDialogTest {

    private fun texts(dialog: NotifyAllDialog, text: String) =
        arrayListOf<View>().also { dialog.view?.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .filter { (it as TextView).text.toString() == text }

    /** Keeps each choice; Serializable, as the dialog keeps it in its arguments. */
    private class Choices : MNConsumer<Boolean>, Serializable {
        val taken = mutableListOf<Boolean>()
        override fun acceptThrows(choice: Boolean) { taken += choice }
    }

    /** The dialog shows the space's reach; each button hands the choice on and closes it, also once made again; an unknown space shows no count. */
    @Test
    fun notifyAllShowsTheReachAndHandsOnTheChoice() {
        Servers.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val choices = Choices()
        NotifyAllDialog.show(Tag(SpaceTagData(12, "Trail reports")), choices)
        controller.recreate() // a rotation makes the dialog again from its arguments
        val dialog = controller.get().supportFragmentManager.fragments.filterIsInstance<NotifyAllDialog>().single()
        Servers.await { texts(dialog, "3 members").isNotEmpty() }
        texts(dialog, "Notify everyone").single().performClick()
        Servers.await { !dialog.isAdded }
        val unknown = NotifyAllDialog.show(Tag.create(), choices)
        // No count for that space: the badge stays a dash once the request is over.
        Servers.await { unknown.view != null && !(unknown.childFragmentManager.fragments.single() as NotifyAllDialog.NotifyAllFragment).countBadge.model.isBusy }
        assertEquals(1, texts(unknown, "–").size)
        texts(unknown, "Don't notify").single().performClick()
        assertEquals(listOf(true, false), choices.taken)
        Servers.await { !unknown.isAdded }
        controller.destroy()
    }
}
