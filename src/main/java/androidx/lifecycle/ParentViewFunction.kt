/*
 * Returns a view's parent, or null when that parent isn't a View.
 */
package androidx.lifecycle

import android.view.View

object ParentViewFunction:(View)->View? {
    override fun invoke(currentView:View):View?=(currentView.parent as? View)
}
