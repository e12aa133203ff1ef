package com.talnemex.smartphone.screens.blocks.banners;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.DiscreteScrollLayoutManager;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Adapter which support looped infinite scroll in {@link com.yarolegovich.discretescrollview.DiscreteScrollView} for RecyclerView.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
        implements DiscreteScrollLayoutManager.b_2 {

    private RecyclerView.Adapter<T> wrappedAdapter;
    private DiscreteScrollLayoutManager layoutManager;

    /**
     * Any change in the wrapped adapter's data reaches InfiniteDataObserver, whose callbacks all
     * go to a().
     */
    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        wrappedAdapter.B(new InfiniteDataObserver());
    }

    // Middle of the virtual range; real position 0 maps here
    @Override
    public int b() {
        return hasMultipleItems() ? 1073741823 : 0;
    }

    /**
     * Maps a virtual position to a wrapped index, with b() mapping to 0. With 3 items, b()-1 gives
     * 2, b()-3 gives 0 and b()+4 gives 1.
     */
    private int toRealPosition(int position) {
        if (position < b()) {
            int mod = (b() - position) % wrappedAdapter.getItemCount();
            return (mod == 0) ? 0 : wrappedAdapter.getItemCount() - mod;
        }

        return (position - b()) % wrappedAdapter.getItemCount();
    }

    @Override
    public void s(RecyclerView recyclerView) {
        wrappedAdapter.s(recyclerView);
        // Only a DiscreteScrollView is accepted, because its layout manager is cast and kept for
        // the jumps in onBindViewHolder.
        if (recyclerView instanceof DiscreteScrollView) {
            this.layoutManager = (DiscreteScrollLayoutManager) recyclerView.getLayoutManager();
        } else {
            throw new RuntimeException("msg");
        }
    }

    @Override
    public void w(RecyclerView recyclerView) {
        wrappedAdapter.w(recyclerView);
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
            scrollToPosition(toRealPosition(layoutManager.j2()) + b());
        } else {
            wrappedAdapter.onBindViewHolder(holder, toRealPosition(position));
        }
    }

    private boolean isNearEdge(int position) {
        return hasMultipleItems() && (position <= 100 || position >= Integer.MAX_VALUE - 100);
    }

    private void scrollToPosition(int position) {
        layoutManager.G1(position);
    }

    private class InfiniteDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void a() {
            // Uses layoutManager, so it relies on s() having run. The window starts one real
            // length before p and spans two lengths; with p = 1000 and 5 items that is start 995,
            // count 10.
            int p = layoutManager.j2();
            o(p - wrappedAdapter.getItemCount(), wrappedAdapter.getItemCount() * 2);
        }

        @Override
        public void b(int positionStart, int itemCount) {
            a();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            a();
        }

        @Override
        public void d(int positionStart, int itemCount) {
            a();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            a();
        }

        @Override
        public void f(int positionStart, int itemCount) {
            a();
        }
    }
}
