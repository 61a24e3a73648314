/*
 * Splits a flat list of apps into pages of columns by rows cells, three by three, and shows each
 * page as a DragGridView backed by its own FolderGridAdapter. Page views are cached by page index
 * and reused when a page is instantiated again. setItems drops that cache, and getItemPosition
 * returns POSITION_NONE so the pager rebuilds every page after a data change. Click and drag
 * listeners must be set before pages are first created, since only newly inflated grids receive
 * them.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.ui.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分身应用列表和文件夹内应用列表展示的适配器
 */
public class LauncherPagerAdapter extends PagerAdapter {
    /**
     * Keyed by page index; entries stay until setItems clears them, even after destroyItem removes
     * the view from the container.
     */
    public HashMap pageViews;
    private LayoutInflater inflater;
    private Context context;
    private int columns = 3;
    private int rows = 3;
    private AdapterView.OnItemClickListener itemClickListener;
    private DragGridView.DragListener dragListener;

    private ArrayList items = new ArrayList();

    public LauncherPagerAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pageViews = new HashMap();
    }


    public final void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setDragListener(DragGridView.DragListener dragListener) {
        this.dragListener = dragListener;
    }


    public final void setItems(List items) {
        pageViews.clear();
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public final int getItemsPerPage() {
        return columns * rows;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        // Rounds up so a partly filled last page still counts; for example, 10 items over 9 cells
        // give 2 pages.
        return (int) Math.ceil(items.size() * 1.0 / (columns * rows));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int itemsSize = items.size();
        int offset = getItemsPerPage() * position;
        // end is capped at the list size; with 10 items, page 0 covers indexes 0 to 8 and page 1
        // covers only index 9.
        int end = itemsSize - offset > getItemsPerPage() ? getItemsPerPage() + offset : itemsSize;

        // The sublist is a view of items, but FolderGridAdapter copies its elements, so drags
        // within a page do not reorder this list.
        List pagedItems = items.subList(offset, end);

        DragGridView dragGridView;
        View view;
        if (pageViews.containsKey(position)) {
            view = (View)pageViews.get(position);
            dragGridView = (DragGridView) view;
            ((FolderGridAdapter) dragGridView.getAdapter()).setItems(pagedItems);
        } else {
            view = this.inflater.inflate(R.layout.grid_view_folder, null);
            dragGridView = (DragGridView) view;
            pageViews.put(position, view);
            view.setId(position);
            FolderGridAdapter adapter = new FolderGridAdapter(context, pagedItems);
            dragGridView.setAdapter(adapter);
            dragGridView.setOnItemLongClickListener(adapter);
            dragGridView.setOnItemClickListener(this.itemClickListener);
            dragGridView.setDragListener(dragListener);
        }

        container.addView(view);

        return view;
    }

}
