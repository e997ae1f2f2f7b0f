package keylisteners

import android.content.DialogInterface
import android.view.KeyEvent
import com.syrino.android.contexts.MBApplication

/** Hands the keys of an overlay dialog (which takes no focus) to the activity beneath it. */
class DialogKeyListener : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean =
        MBApplication.mainActivity.dispatchKeyEvent(event)
}
