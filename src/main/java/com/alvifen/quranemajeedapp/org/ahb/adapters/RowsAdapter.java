/*
 * Adapts a list of items to rows inflated from one layout, leaving subclasses to fill a row in
 * bind and, if they want, react to taps in onClick. filterList swaps the shown list and redraws
 * every row. setTexts is a shared helper for the surah_info_row layout used by the Quran index
 * adapters.
 */
package com.alvifen.quranemajeedapp.org.ahb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvifen.quranemajeedapp.org.ahb.R;

import java.util.List;

/**
 * The index lists' adapter: one row layout per item, a filtered view of the items, and a tap
 * handler per item.
 */
public abstract class RowsAdapter<T> extends RecyclerView.Adapter<RowsAdapter.RowHolder> {
    protected final Context context;
    private final int rowLayout;
    /**
     * Not final because filterList swaps in another list.
     */
    private List<T> items;

    protected RowsAdapter(Context context, List<T> items, int rowLayout) {
        this.context = context;
        this.items = items;
        this.rowLayout = rowLayout;
    }

    /**
     * Shows only the given items, until the next call.
     */
    public void filterList(List<T> filteredItems) {
        // The given list is kept by reference, not copied, so the caller must hold on to the full
        // list to filter again later.
        items = filteredItems;
        // Redraws all rows, as the old and new lists may differ anywhere.
        notifyDataSetChanged();
    }

    protected abstract void bind(View row, T item);

    /**
     * Empty by default, so a subclass that does not override it ignores taps.
     */
    protected void onClick(T item) {
    }

    /**
     * Fills the number and the two name columns of R.layout.surah_info_row.
     */
    protected static void setTexts(View row, Object number, String name, String nameArabic) {
        ((TextView) row.findViewById(R.id.number)).setText(String.valueOf(number));
        ((TextView) row.findViewById(R.id.name)).setText(name);
        ((TextView) row.findViewById(R.id.name_arabic)).setText(nameArabic);
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new RowHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        T item = items.get(position);
        bind(holder.itemView, item);
        // Set again on every bind since holders are recycled; the lambda captures this bind's
        // item, so a reused row never opens its old item.
        holder.itemView.setOnClickListener(view -> onClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
