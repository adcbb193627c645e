/*
 * Base RecyclerView adapter that places an optional header row and an optional footer row around a
 * list of items. Subclasses supply the three view-holder factories; getItemViewType maps each
 * position to header, item or footer, onCreateViewHolder dispatches on that type, and getItem
 * shifts positions past the header.
 */
package com.draritro.drinkwaterreminder.marketing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class SectionedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items;
    private boolean hasHeader;
    private boolean hasFooter;
    private boolean isHeaderPosition(int position) {
        return position == 0;
    }
    private boolean isFooterPosition(int position) {
        // With 3 items, a header and a footer the count is 5, so the footer sits at position 4.
        int lastPosition = getItemCount() - 1;
        return position == lastPosition;
    }
    public SectionedAdapter(List<T> items, boolean hasHeader, boolean hasFooter) {
        this.items = items;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemCount() {
        int offset = 0;

        offset += hasHeader ? 1 : 0;
        offset += hasFooter ? 1 : 0;

        return items.size() + offset;
    }

    // View types: 0 = header, 1 = item, 2 = footer
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        // The header test runs first, so with no items but both rows, position 0 is the header and
        // 1 the footer; with only a footer and no items, position 0 is the footer.
        if (hasHeader && isHeaderPosition(position)) {
            type = 0;
        } else if (hasFooter && isFooterPosition(position)) {
            type = 2;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == 1) {
            return createItemViewHolder(inflater, parent);
        } else if (viewType == 0) {
            return createHeaderViewHolder(inflater, parent);
        } else if (viewType == 2) {
            return createFooterViewHolder(inflater, parent);
        }

        throw new RuntimeException("there is no type that matches the type " +
                viewType + " + make sure your using types correctly");
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected T getItem(int position) {
        // Only meaningful for item positions; with a header, position 1 maps to items index 0.
        return (hasHeader ? items.get(position - 1) : items.get(position));
    }
}
