/*
 * Runs the notification list screen, with a title bar and a sticky toast that both mark every
 * notification read, a swipe-to-refresh list, a loading spinner and an empty label. onViewCreated
 * subscribes to the event bus, builds the title, list and toast, refreshes the current user and
 * then calls onUpdateFragmentView, which starts a fetch through NotificationManager. A
 * NotificationUpdateEvent from the bus redraws the adapter and calls refreshViews, which reads
 * NotificationManager's counts to set the toast and empty label. The unreadVisible and badgeShown
 * flags are shared with the scroll listener and decide when the toast slides out or back.
 */
package com.syrino.android.features.notifications.screens

import app.notifications.callbacks.OnboardingConsumer
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.User
import app.binding.ComponentBindingLambda
import com.syrino.android.databinding.NotificationFragmentBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.getEventBus
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.notifications.api.NotificationUpdateEvent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.StickyToastView
import app.notifications.callbacks.NotificationListAdapter
import app.notifications.callbacks.NotificationAction
import app.notifications.callbacks.NotificationConsumer

@ShowDrawerButton
class NotificationFragment : MBFragment(),
    CurrentNetworkContext {

    /**
     * Bound from requireView on each use (the view is made anew on coming back to the list), so it
     * is only valid once onCreateView has returned the inflated layout.
     */
    val binding: NotificationFragmentBinding get() = ComponentBindingLambda(this, 7)() as NotificationFragmentBinding

    /**
     * Created with the fragment rather than the view, so one adapter outlives view recreation; row
     * holders reach the fragment's inflater through it.
     */
    private val adapter = NotificationListAdapter(this)

    /**
     * Cached result of hasUnreadNotifications from the last refreshViews; the scroll listener
     * animates the toast only while this is true.
     */
    private var unreadVisible = false

    /**
     * Marks the given notification read by its id and touches no views.
     */
    val notificationOnClickListener: MNConsumer<NotificationData> = MNConsumer { notification ->
        NotificationManager.markNotificationAsRead(notification.id)
    }

    /**
     * The spinner shown here is hidden again in refreshViews.
     */
    private fun fetchNotifications() {
        // Hide the empty notifications label until we hit an confirmed state
        binding.notificationLoadingSpinner.visible()
        binding.emptyTextview.gone()

        // The fragment is passed as handler; success goes to a NotificationAction and errors to a
        // NotificationConsumer, both built with code 0.
        NotificationManager.fetch(
            handler = this,
            onSuccess = NotificationAction(this, 0),
            onError = NotificationConsumer(this, 0)::accept
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.notification_fragment, container, false)
    }

    fun refreshViews() {
        // Fetch and event callbacks can arrive after the view is gone. The binding calls
        // requireView, so touching it then would throw.
        if (!isViewAvailable()) return
        // Clears both loading indicators: the spinner from fetchNotifications and the
        // swipe-to-refresh circle.
        binding.notificationLoadingSpinner.gone()
        binding.swipeRefreshLayout.isRefreshing = false

        // Stored for the scroll listener so it can skip toast animations when there is nothing
        // unread.
        unreadVisible = NotificationManager.hasUnreadNotifications()

        binding.markAsReadToast.visible(unreadVisible)
        // The first argument is true only when the manager holds no notifications.
        binding.emptyTextview.toggleVisibilityWithAction(
            !NotificationManager.hasNotifications(),
            { },
            { binding.recyclerview.visible() }
        )
    }

    /**
     * True while the toast sits at translationY 0; flipping it on each slide makes every scroll
     * direction animate only once.
     */
    var badgeShown = true

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Every update, including the initial one sent from onViewCreated with an empty Intent,
        // starts a fresh fetch.
        fetchNotifications()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the CREATED lifecycle state, and only NotificationUpdateEvent is
        // handled; notifyDataSetChanged redraws every row before the surrounding views are
        // updated.
        this.getEventBus()
            .subscribe()
            .collectOnLifecycle(Lifecycle.State.CREATED) { event ->
                if (event is NotificationUpdateEvent) {
                    adapter.notifyDataSetChanged()
                    refreshViews()
                }
            }

        // Title

        val titleModel = TitleModel
            .createFor(this)
            .apply {
                // Tapping the title marks all read; on success the unread count is forced to 0 and
                // the adapter is reloaded from the manager, while errors go to
                // OnboardingConsumer(3).
                setTitle(R.string.notifications) { NotificationManager.markAllAsRead(this@NotificationFragment,
                    onSuccess = {
                        NotificationManager.forceSetUnreadNotificationsCount(0)
                        adapter.setNotifications(NotificationManager.getNotifications())
                        NotificationAction(this@NotificationFragment, 1).run()
                    },
                    onError = OnboardingConsumer(3)::accept
                ) }
                setColorStyle(TitleColorStyle.DEFAULT_DARK)
                setPrimaryLeftIcon(R.drawable.menu_show_24) { OnboardingConsumer(0).accept(primaryLeft) }
                setPrimaryRightIcon(R.drawable.settings_24) { OnboardingConsumer(1).accept(primaryRight) }
            }
        val titleComponent: BaseComponent<TitleComponent, TitleModel> = TitleComponent(titleModel)
        // The component needs its root view attached before renderAndPopulate can draw into the
        // top bar.
        titleComponent.attachRootView(binding.topBarLayout.root)
        titleComponent.renderAndPopulate()

        // Loading notifications spinner
        binding.notificationLoadingSpinner
            .progressTintList = ColorStateList.valueOf(ifDarkLight(R.color.grey_7, R.color.semantic_placeholder))

        // Refresh listener

        binding.swipeRefreshLayout.setOnRefreshListener { fetchNotifications() }

        // RecyclerView

        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SpaceDecoration(R.dimen.pixel_3dp, true))

            // The qualifier is required because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@NotificationFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    if (unreadVisible) {
                        // dy is the per-callback scroll in pixels; for example, dy = 20 with the
                        // toast shown hides it, while dy = 10 changes nothing.
                        if (dy > 15 && badgeShown) {
                            badgeShown = false
                            val alphaAnimation = binding.markAsReadToast.animate()
                            val params = binding.markAsReadToast.layoutParams as RelativeLayout.LayoutParams
                            // The bottom margin is added so the toast clears its resting spot
                            // completely; a height of 48 px and a margin of 16 px slide it down 64
                            // px.
                            val height = binding.markAsReadToast.height + params.bottomMargin

                            alphaAnimation.translationY(height.toFloat()).setInterpolator(
                                AccelerateInterpolator(2f))
                                .start()
                        } else if (dy < -15 && !badgeShown) {
                            // A scroll back up by more than 15 px returns the toast to its resting
                            // position.
                            badgeShown = true
                            binding.markAsReadToast
                                .animate()
                                .translationY(0f)
                                .setInterpolator(DecelerateInterpolator(2f))
                                .start()
                        }
                    }
                }
            })
        }

        with(binding.markAsReadToast) {
            setTitle(R.string.mark_all_as_read)
            setStyle(ifDarkLight(StickyToastView.Style.DARK, StickyToastView.Style.DEFAULT_INVERTED))
            // Repeats the title tap's mark-all-read flow, so both entry points leave the same
            // state.
            setOnClickListener { NotificationManager.markAllAsRead(this@NotificationFragment,
                onSuccess = {
                    NotificationManager.forceSetUnreadNotificationsCount(0)
                    adapter.setNotifications(NotificationManager.getNotifications())
                    NotificationAction(this@NotificationFragment, 1).run()
                },
                onError = OnboardingConsumer(3)::accept
            ) }

        }

        // A successful user refresh is ignored here; only errors are handled, by
        // OnboardingConsumer(2).
        User.current().refresh(
            this,
            {

            },
            OnboardingConsumer(2)::accept
        )

        // Runs last, after the bus subscription and all views are set up, so the first fetch
        // starts with everything in place.
        onUpdateFragmentView(Intent())
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no bundle to be built.
         */
        fun create(): NotificationFragment {
            return NotificationFragment()
        }
    }
}
