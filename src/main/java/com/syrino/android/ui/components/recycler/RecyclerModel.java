package com.syrino.android.ui.components.recycler;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;
import com.syrino.android.app.callbacks.MNTriConsumer;

import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.ui.components.EmptyComponent;
import com.syrino.android.ui.components.EmptyModel;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Model of a {@link RecyclerComponent}: the adapter and layout manager of its list, swipe to
 * refresh, nested scrolling, what to show while the list is empty, and the scroll and refresh
 * listeners. Written in Java so callers may use both property and setter syntax.
 */
public class RecyclerModel extends BaseComponentModel {
    private RecyclerView.Adapter<?> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecorator;
    private boolean swipeToRefreshEnabled = true;
    private boolean enableNestedScrolling = false;
    private boolean emptyStateScrollable = false;
    private boolean matchParentHeight = false;
    private boolean emptyStateAlignedToTop = false;
    private boolean refreshing = false;
    private MNDimen minimumHeight;
    /** Shown while the list is empty; by default a component that draws nothing (see emptyStateText). */
    private BaseComponent<?, ?> emptyStateComponent = new EmptyComponent(new EmptyModel());
    @StringRes private int emptyStateText;
    private Function0<Unit> onScrollListener;
    private Function0<Unit> onStartScroll;
    private MNTriConsumer<Object, Object, Object> onScrolledHandler;
    private Function0<Unit> onRefreshListener;

    public RecyclerView.Adapter<?> getAdapter() { return adapter; }
    public void setAdapter(RecyclerView.Adapter<?> adapter) { this.adapter = adapter; }

    /** Tells the list's adapter that all its rows changed. */
    public void notifyDataSetChanged() { if (adapter != null) adapter.notifyDataSetChanged(); }

    public RecyclerView.LayoutManager getLayoutManager() { return layoutManager; }
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) { this.layoutManager = layoutManager; }

    public RecyclerView.ItemDecoration getItemDecorator() { return itemDecorator; }
    public void setItemDecorator(RecyclerView.ItemDecoration itemDecorator) { this.itemDecorator = itemDecorator; }

    public boolean getSwipeToRefreshEnabled() { return swipeToRefreshEnabled; }
    public void setSwipeToRefreshEnabled(boolean enabled) { swipeToRefreshEnabled = enabled; }

    public boolean getEnableNestedScrolling() { return enableNestedScrolling; }
    public void setEnableNestedScrolling(boolean enabled) { enableNestedScrolling = enabled; }

    public boolean getEmptyStateScrollable() { return emptyStateScrollable; }
    public void setEmptyStateScrollable(boolean scrollable) { emptyStateScrollable = scrollable; }

    public boolean isMatchParentHeight() { return matchParentHeight; }
    public void setMatchParentHeight() { matchParentHeight = true; }

    private int emptyStateAlignment = android.view.Gravity.CENTER;
    public int getEmptyStateAlignment() { return emptyStateAlignment; }
    public void setEmptyStateAlignment(int gravity) { emptyStateAlignment = gravity; }

    public boolean isEmptyStateAlignedToTop() { return emptyStateAlignedToTop; }
    public void alignEmptyStateComponentToParentTop() { emptyStateAlignedToTop = true; }

    public BaseComponent<?, ?> getEmptyStateComponent() { return emptyStateComponent; }
    public void setEmptyStateComponent(BaseComponent<?, ?> component) { emptyStateComponent = component; }

    public int getEmptyStateText() { return emptyStateText; }
    public void setEmptyStateText(@StringRes int resId) { emptyStateText = resId; }

    public Function0<Unit> getOnScrollListener() { return onScrollListener; }
    public void setOnScrollListener(Function0<Unit> listener) { onScrollListener = listener; }

    /** Hears each scroll of the list: this model, dx and dy. */
    public MNTriConsumer<Object, Object, Object> getOnScrolledHandler() { return onScrolledHandler; }
    public void setOnScrolledHandler(MNTriConsumer<Object, Object, Object> handler) { onScrolledHandler = handler; }

    public Function0<Unit> getOnStartScroll() { return onStartScroll; }
    public void setOnStartScroll(Function0<Unit> listener) { onStartScroll = listener; }

    public Function0<Unit> getOnRefreshListener() { return onRefreshListener; }
    public void setOnRefreshListener(Function0<Unit> listener) { onRefreshListener = listener; }

    /** The list was pulled to refresh: tells the refresh listener, if one is set. */
    public void signalOnRefresh() {
        if (onRefreshListener != null) onRefreshListener.invoke();
    }

    public boolean isRefreshing() { return refreshing; }

    public MNDimen getMinimumHeight() { return minimumHeight; }
    /** The list area is at least this tall, even while empty. */
    public void setMinimumHeight(MNDimen height) { minimumHeight = height; }

    /** Shows or hides the refresh spinner of the component showing this model. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        markDirty();
    }
}
