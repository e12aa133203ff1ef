package com.talnemex.smartphone.screens.blocks.banners;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollLayoutManager;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Adapter which support looped infinite scroll in {@link com.yarolegovich.discretescrollview.DiscreteScrollView} for RecyclerView.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements DiscreteScrollLayoutManager.InitialPositionProvider {

    private RecyclerView.Adapter<T> wrappedAdapter;
    private DiscreteScrollLayoutManager layoutManager;

    /**
     * Any change in the wrapped adapter's data reaches InfiniteDataObserver, whose callbacks all
     * go to onChanged().
     */
    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        wrappedAdapter.registerAdapterDataObserver(new InfiniteDataObserver());
    }

    // Middle of the virtual range; real position 0 maps here
    @Override
    public int getInitialPosition() {
        return hasMultipleItems() ? 1073741823 : 0;
    }

    /**
     * Maps a virtual position to a wrapped index, with getInitialPosition() mapping to 0. With 3 items, getInitialPosition()-1 gives
     * 2, getInitialPosition()-3 gives 0 and getInitialPosition()+4 gives 1.
     */
    private int toRealPosition(int position) {
        if (position < getInitialPosition()) {
            int mod = (getInitialPosition() - position) % wrappedAdapter.getItemCount();
            return (mod == 0) ? 0 : wrappedAdapter.getItemCount() - mod;
        }

        return (position - getInitialPosition()) % wrappedAdapter.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        // Only a DiscreteScrollView is accepted, because its layout manager is cast and kept for
        // the jumps in onBindViewHolder.
        if (recyclerView instanceof DiscreteScrollView) {
            this.layoutManager = (DiscreteScrollLayoutManager) recyclerView.getLayoutManager();
        } else {
            throw new RuntimeException("msg");
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        this.layoutManager = null;
    }

    @Override
    public int getItemCount() {
        // With two or more items the list looks endless; otherwise the wrapped count passes
        // through unchanged.
        return hasMultipleItems() ? Integer.MAX_VALUE : wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(toRealPosition(position));
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    private boolean hasMultipleItems() {
        return wrappedAdapter.getItemCount() > 1;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {

        // Within 100 positions of either end the holder is not bound. Instead the view jumps back
        // to the middle, landing on the same real item.
        if (isNearEdge(position)) {
            scrollToPosition(toRealPosition(layoutManager.getCurrentPosition()) + getInitialPosition());
        } else {
            wrappedAdapter.onBindViewHolder(holder, toRealPosition(position));
        }
    }

    private boolean isNearEdge(int position) {
        return hasMultipleItems() && (position <= 100 || position >= Integer.MAX_VALUE - 100);
    }

    private void scrollToPosition(int position) {
        layoutManager.scrollToPosition(position);
    }

    private class InfiniteDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // Every virtual position maps to a real one through the wrapped count, and the count
            // itself may switch between the real one and Integer.MAX_VALUE, so all is reported changed.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    }
}
