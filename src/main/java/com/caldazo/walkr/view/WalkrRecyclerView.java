/*
 * A RecyclerView whose adapter builds each row from a GroupPresenter and keeps its own data list.
 * The adapter records every bound ViewHolder, so when the view detaches, presenters that were
 * never recycled are still unbound. Data edits go through insert, remove and update methods that
 * change the list and send the matching notify call at the position given by mapPosition.
 */
package com.caldazo.walkr.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.caldazo.walkr.presenter.GroupPresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WalkrRecyclerView extends RecyclerView {

    public WalkrRecyclerView(Context context) {
        super(context);
    }

    public WalkrRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalkrRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The adapter must be a WalkrRecyclerView.Adapter, and a null adapter makes this throw.
        // Unbinding here covers holders still on screen, which onViewRecycled never saw.
        super.onDetachedFromWindow();

        ((Adapter) getAdapter()).recycleAllItems();
    }

    public static abstract class Adapter<T> extends RecyclerView.Adapter<ViewHolder> {
        protected List<T> data;
        /**
         * Holds the holders that are bound and not yet recycled. It is a set, so a holder bound
         * again is kept only once.
         */
        protected Set<ViewHolder> viewHolders = new HashSet<>();

        protected abstract GroupPresenter onCreateViewPresenter(ViewGroup parent, int viewType);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(onCreateViewPresenter(parent, viewType));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.presenter.bind(data.get(position));
            viewHolders.add(holder);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            super.onViewRecycled(holder);
            // Unbinds the holder and stops tracking it, so recycleAllItems will not unbind it a
            // second time.
            holder.presenter.unbind();
            viewHolders.remove(holder);
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

        public void recycleAllItems() {
            for (ViewHolder holder : viewHolders) {
                holder.presenter.unbind();
            }
            viewHolders.clear();
        }

        public List<T> getData() {
            return data;
        }

        public T getData(int position) {
            // Out-of-range positions and missing data give null rather than an exception.
            if (data == null || position >= data.size() || position < 0) {
                return null;
            }
            return data.get(position);
        }

        public boolean setData(List<T> list) {
            // Copies the list, so later changes to the caller's list do not reach the adapter; a
            // null list throws.
            data = new ArrayList<>(list);
            notifyDataSetChanged();
            return true;
        }

        public boolean appendData(List<T> list) {
            return insertData(getItemCount(), list);
        }

        public boolean appendData(T d) {
            return insertData(getItemCount(), d);
        }

        public boolean insertData(int index, T d) {
            if (d == null) {
                return false;
            }
            if (data == null) {
                data = new ArrayList<>();
            }
            // index may equal size, which appends: with 3 items, 3 is accepted and 4 is refused.
            if (index < 0 || index > data.size()) {
                return false;
            }
            data.add(index, d);
            notifyItemInserted(mapPosition(index));
            return true;
        }

        public boolean insertData(int index, List<T> list) {
            // An empty list is refused, so no zero-length insert is sent.
            if (list == null || list.isEmpty()) {
                return false;
            }
            if (data == null) {
                data = new ArrayList<>();
            }
            if (index < 0 || index > data.size()) {
                return false;
            }

            data.addAll(index, list);
            notifyItemRangeInserted(mapPosition(index), list.size());
            return true;
        }

        public void removeAllData() {
            // The removal is notified before clearing because the count must be read while the
            // items still exist; with 5 items this sends a 5-item removal from mapPosition(0).
            notifyItemRangeRemoved(mapPosition(0), getItemCount());
            if (data != null) {
                data.clear();
            }
        }

        public boolean removeData(T d) {
            if (data == null) {
                return false;
            }
            // indexOf uses equals, so only the first matching item is removed.
            int position = data.indexOf(d);
            if (position < 0 || position >= data.size()) {
                return false;
            }
            data.remove(position);
            notifyItemRemoved(mapPosition(position));
            return true;
        }

        public boolean removeData(int position) {
            boolean suc = false;
            if (data != null && position >= 0 && position < data.size()) {
                data.remove(position);
                notifyItemRemoved(mapPosition(position));
                suc = true;
            }
            return suc;
        }

        public boolean removeData(int start, int len) {
            boolean suc = false;
            if (data != null && start >= 0 && start + len <= data.size()) {
                // Removing at start len times works because each removal shifts the rest down:
                // start 2 with len 3 removes the original items 2, 3 and 4.
                for (int i = 0; i < len; i++) {
                    data.remove(start);
                }
                notifyItemRangeRemoved(mapPosition(start), len);
                suc = true;
            }
            return suc;
        }

        public boolean updateData(int start, T d) {
            boolean suc = false;
            if (data != null && start >= 0 && start < data.size()) {
                // The item is replaced only when it is a different reference, but a change notice
                // is sent either way, so an object edited in place is still redrawn.
                if (data.get(start) != d) {
                    data.set(start, d);
                }
                notifyItemChanged(mapPosition(start));
                suc = true;
            }
            return suc;
        }

        public void updateData(int start) {
            // Only notifies; the data is untouched and the position is unchecked.
            notifyItemChanged(mapPosition(start));
        }

        // Maps a data index to an adapter position; subclasses may shift it.
        protected int mapPosition(int position) {
            return position;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final GroupPresenter presenter;

        public ViewHolder(GroupPresenter presenter) {
            // The row view is the presenter's view.
            super(presenter.view());
            this.presenter = presenter;
        }
    }
}
