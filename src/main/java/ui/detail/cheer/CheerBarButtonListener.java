/*
 * Click handler for a cheer bar. Code 0 expands the bar into a pager of loaded cheers, and any
 * other code asks the component to update its cheer state unless it is busy. Expansion sets isBusy
 * for its whole setup, so listeners that check that flag ignore input while the adapter and pager
 * are rebuilt. It clears the flag once setup ends. The pager gets a fresh adapter over the
 * component's cheer model, a name label that follows the shown cheer, a touch listener, and a
 * fling detector that sends an analytics event.
 */
package ui.detail.cheer;

import android.view.GestureDetector;
import android.view.View;

import android.view.MotionEvent;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.data.json.CheerData;
import com.syrino.android.features.detail.components.LegacyCheerBarComponent;
import com.syrino.android.ui.utils.ViewHelper;

import touch.ComponentTouchListener;

public final class CheerBarButtonListener implements View.OnClickListener {
    public final int type;
    public final LegacyCheerBarComponent component;

    public CheerBarButtonListener(LegacyCheerBarComponent legacyCheerBarComponent, int i) {
        this.type = i;
        this.component = legacyCheerBarComponent;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        LegacyCheerBarComponent legacyCheerBarComponent = this.component;
        switch (i) {
            case 0:
                // Marked busy before any view work, so clicks on other cheer controls during setup
                // return early; the flag is cleared again once the pager is configured.
                legacyCheerBarComponent.isBusy = true;
                legacyCheerBarComponent.isExpanded = true;
                ViewHelper.removeViews(legacyCheerBarComponent.collapsedContainer);
                ViewHelper.showViews(legacyCheerBarComponent.expandedContainer);
                // A new adapter is built on each expansion, replacing whatever adapter the
                // component held before.
                legacyCheerBarComponent.cheerAdapter = legacyCheerBarComponent.new FeedCheerAdapter();
                legacyCheerBarComponent.cheerPager.setAdapter(legacyCheerBarComponent.cheerAdapter);
                legacyCheerBarComponent.cheerPager.setStartIndex(2);
                // The pager's bounds are the model's first and last loaded cheers as they stand at
                // this moment.
                legacyCheerBarComponent.cheerPager.setStartAndEnd(legacyCheerBarComponent.getCheerModel().getFirstLoadedCheer(), legacyCheerBarComponent.getCheerModel().getLastLoadedCheer());
                // Shows the first loaded cheerer's first name, falling back to a blank CheerData
                // when no cheer is loaded, so the lookup does not fail on an empty list.
                legacyCheerBarComponent.cheerNameText.setText(legacyCheerBarComponent.getCheerModel().getLoadedCheers().firstOrElse(new CheerData()).getUserFirstName());
                legacyCheerBarComponent.cheerPager.setOvershootEnabled(false);
                legacyCheerBarComponent.cheerPager.setExternalTouchListener(new ComponentTouchListener(legacyCheerBarComponent, 6));
                // Direct lambdas: k1_2 (kind 0, the cheerer's name) and CheerGestureListener (kind 0, the swipe's
                // event) held these; neither compiles (they call library members private or protected in every
                // served version).
                legacyCheerBarComponent.cheerPager.setCurrentViewChangeListener(current -> {
                    // Every current view's tag is cast to CheerBarHolder, so rows must carry that
                    // holder as their tag. Unlike the first name set on expansion, later rows show
                    // the full name.
                    CheerData cheer = ((LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder) current.getTag()).cheer;
                    // The first and last rows (hide, more) hold no cheerer.
                    if (cheer != null) legacyCheerBarComponent.cheerNameText.setText(cheer.getUserFullName());
                });
                legacyCheerBarComponent.cheerPager.setExternalGestureListener(new GestureDetector(legacyCheerBarComponent.getViewContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        // Returning false reports the fling as not consumed, so only the analytics
                        // event is added to normal handling.
                        LegacyAnalytics.sendGAEvent("user_gesture_interaction", "swipe", "post_face_pile");
                        return false;
                    }
                }));
                legacyCheerBarComponent.isBusy = false;
                // The adapter refresh and pager reset come after all listeners are attached, so
                // the first drawn state already uses the new adapter.
                legacyCheerBarComponent.cheerAdapter.notifyDataSetChanged();
                legacyCheerBarComponent.cheerPager.reset();
                return;
            default:
                // A state update is ignored while busy, so it cannot overlap an expansion or a
                // page load.
                if (legacyCheerBarComponent.isBusy) {
                    return;
                }
                legacyCheerBarComponent.updateCheerState();
                return;
        }
    }
}
