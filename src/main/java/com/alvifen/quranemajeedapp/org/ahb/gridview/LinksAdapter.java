/*
 * Feeds a grid with one inflated cell per title, each showing the image at the same index.
 */
package com.alvifen.quranemajeedapp.org.ahb.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvifen.quranemajeedapp.org.ahb.R;

/**
 * The links grid: one icon and title per link, both arrays in the same order.
 */
public class LinksAdapter extends BaseAdapter {
    private final Context context;
    private final String[] titles;
    /**
     * Must hold at least as many entries as titles, since getView reads images at each title's
     * index.
     */
    private final int[] images;

    public LinksAdapter(Context context, String[] titles, int[] images) {
        this.context = context;
        this.titles = titles;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count follows titles only.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the arrays keep their
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused and both its image and text are always reset, so no old
        // content shows through.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.gridview_layout, parent, false);
        ((ImageView) view.findViewById(R.id.gridview_link_image)).setImageResource(images[position]);
        ((TextView) view.findViewById(R.id.gridview_link_text)).setText(titles[position]);
        return view;
    }
}
