package listcallbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import java.io.Serializable

/** Gathers the pages of a server list: [items] so far and whether the server has more after them. */
class ListCallback<T> : Serializable {
    val items = ArrayList<T>()
    var hasMore = true
        private set

    companion object {
        /** A page arrived: its items are added, paging stops after the last page, and [onSuccess] gets the page's items. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun onListLoaded(callback: ListCallback<*>, onSuccess: MNConsumer<Any?>, page: ListData<*>) {
            (callback as ListCallback<Any?>).items.addAll(page.items)
            callback.hasMore = page.hasMoreItems()
            MNCallback.safeInvoke(onSuccess, page.items)
        }
    }
}
