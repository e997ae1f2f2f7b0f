package androidx.lifecycle

import android.view.View

object v0_2:(View)->View? {
    override fun invoke(currentView:View):View?=(currentView.parent as? View)
}
