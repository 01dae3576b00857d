/*
 * A GridView that can show full-width header rows above the adapter's items. Each header is
 * wrapped in a FullWidthLayout and kept in a list. Once any header exists, the caller's adapter is
 * wrapped in a HeaderAdapter, which reserves one whole row of cells per header. After each
 * measure, onMeasure hands the current column count to the wrapper, which renumbers positions when
 * that count changes. Headers may be added before or after setAdapter.
 */
package com.ellara.app.mainpage.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items; each header takes a whole row.
 */
public class HeaderGridView extends GridView {

    /**
     * One container per header, in row order. HeaderAdapter reads this list directly, so its size
     * drives every position offset.
     */
    private final List<FrameLayout> headers = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a header row; adding the same view again does nothing.
     */
    public void addHeaderView(View view) {
        // Each container holds exactly one header, so comparing its first child finds a header
        // that was already added.
        for (FrameLayout container : headers) {
            if (container.getChildAt(0) == view) {
                return;
            }
        }
        // A view can have only one parent, so it is detached first; otherwise container.addView
        // would throw IllegalStateException.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        headers.add(container);
        // If a wrapper is already installed, a notification makes the grid requery the counts. A
        // plain adapter is wrapped now. With no adapter yet, wrapping waits for setAdapter.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).notifyDataSetChanged();
        } else if (adapter != null) {
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wraps only when headers exist, so a grid without headers keeps the caller's own adapter
        // as the one getAdapter returns.
        if (headers.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderAdapter(adapter));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The column count is settled only by GridView's own measure. Passing it afterwards keeps
        // header rows aligned, for example when auto-fitted columns go from 3 to 4 after a width
        // change.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderAdapter) {
            ((HeaderAdapter) adapter).setNumColumns(getNumColumns());
        }
    }

    /** Header cell measured to the grid's full inner width instead of one column. */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's measured width minus its horizontal padding, keeping the incoming
            // mode. A 1080px grid with 24px padding on each side gives the header 1032px, though
            // its cell is one column wide.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
        }
    }

    /**
     * Puts each header in the first cell of its own row and fills the rest of that row with
     * invisible cells of the header's height; the wrapped adapter's items follow.
     */
    private class HeaderAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;
        private final DataSetObservable observable = new DataSetObservable();
        /**
         * Stays 1 until the first measure reports the grid's real column count.
         */
        private int numColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        void setNumColumns(int columns) {
            // Counts below 1 are ignored, and an unchanged count does not notify, so repeated
            // measure passes with the same columns cause no extra data-change events.
            if (columns >= 1 && columns != numColumns) {
                numColumns = columns;
                notifyDataSetChanged();
            }
        }

        void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        private int headerCells() {
            // Each header fills a whole row: with 2 headers and 3 columns, positions 0 to 5 are
            // header cells and the wrapped adapter's item 0 sits at position 6.
            return headers.size() * numColumns;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter != null ? adapter.getCount() : 0);
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                return null;
            }
            return adapter != null ? adapter.getItem(position - headerCells()) : null;
        }

        @Override
        public long getItemId(int position) {
            if (position < headerCells() || adapter == null) {
                return -1;
            }
            return adapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                // position / numColumns picks the header row. With 3 columns, position 4 is row 1,
                // column 1: a filler cell of header 1.
                FrameLayout header = headers.get(position / numColumns);
                if (position % numColumns == 0) {
                    // The first cell of the row returns the container itself, which
                    // FullWidthLayout stretches across the whole row.
                    return header;
                }
                if (convertView == null) {
                    convertView = new View(parent.getContext());
                }
                convertView.setVisibility(View.INVISIBLE);
                // The filler takes the header's height from its last layout, which is 0 before the
                // first layout, so the row's height follows the header.
                convertView.setMinimumHeight(header.getHeight());
                return convertView;
            }
            return adapter.getView(position - headerCells(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // Headers are never recycled; the filler cells share the extra type.
                return position % numColumns == 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : fillerType();
            }
            return adapter.getItemViewType(position - headerCells());
        }

        /**
         * Fillers use the type number just past the wrapped adapter's types. An adapter with 2
         * types gives fillers type 2 and a total count of 3.
         */
        private int fillerType() {
            return adapter != null ? adapter.getViewTypeCount() : 0;
        }

        @Override
        public int getViewTypeCount() {
            return fillerType() + 1;
        }

        @Override
        public boolean isEmpty() {
            // Reports empty only when there are neither headers nor items.
            return (adapter == null || adapter.isEmpty()) && headers.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                // Header and filler cells cannot be clicked or selected. Positions that listeners
                // receive include these cells, so item positions are offset by headers times
                // columns.
                return false;
            }
            return adapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer is registered both here, for header and column changes, and on the
            // wrapped adapter, so the grid refreshes for either kind of change.
            observable.registerObserver(observer);
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }
    }
}
