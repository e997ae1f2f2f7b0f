/*
 * Returns the Tag passed to a NotifyAllDialog as its space argument, or a Tag.create() result when
 * the argument is absent.
 */
package notifyall

import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import kotlin.jvm.functions.Function0

class SpaceTagProvider(
    private val dialog: NotifyAllDialog,
) : Function0<Any?> {

    override fun invoke(): Tag {
        // A new default is built on every call, even when the argument exists.
        val invalidTag: Tag = Tag.create()
        val safeGetTag = dialog.getArgumentSafe("space", invalidTag) as Tag
        return safeGetTag
    }
}
