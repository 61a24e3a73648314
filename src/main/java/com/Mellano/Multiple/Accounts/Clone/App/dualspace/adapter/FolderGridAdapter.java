/*
 * Feeds one page of a draggable app grid, drawing each AppInfo as an icon and name, or as a plus
 * tile when isAddItem is set. It keeps its own copy of the list, so reordering and removal here do
 * not touch the caller's list. DragGridView drives dragging through the DragAdapter methods:
 * setHoverPosition hides the dragged cell, swapItems moves an item to a new index and removeItem
 * drops one dragged out. A long press starts a drag only for items that are not the plus tile.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;
import com.Mellano.Multiple.Accounts.Clone.App.ui.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分身应用文件夹的适配器
 */
public final class FolderGridAdapter extends BaseAdapter implements AdapterView.OnItemLongClickListener, DragGridView.DragAdapter {
    private Context context;

    /**
     * Filled by copying, never shared with the list passed in.
     */
    private ArrayList items = new ArrayList();

    /**
     * 被拖动的位置
     */
    public int hiddenPosition = AdapterView.INVALID_POSITION;

    public FolderGridAdapter(Context context, List items) {
        this.context = context;
        this.items.addAll(items);
    }


    /**
     * 设置新数据
     * @param newItems 新的items
     */
    public final void setItems(List newItems) {
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_device_rcmd_gird_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AppInfo item = (AppInfo) items.get(position);
        // Hidden first because the holder may come from a recycled row that showed the badge.
        viewHolder.recommendView.setVisibility(View.GONE);
        if (item.isAddItem) {
            viewHolder.iconView.setImageResource(R.drawable.ic_add_folder);
            viewHolder.nameView.setVisibility(View.GONE);
            // Tagged on both branches so a recycled row never keeps the previous item's mark.
            viewHolder.rootView.setTag(R.id.plus_sign_tag, true);
        } else {
            viewHolder.rootView.setTag(R.id.plus_sign_tag, false);
            viewHolder.iconView.setImageDrawable(item.loadIcon());
            viewHolder.nameView.setText(item.label);
            viewHolder.nameView.setVisibility(View.VISIBLE);
            if (!item.isSystem && item.isRecommended) {
                viewHolder.recommendView.setVisibility(View.VISIBLE);
            }
        }

        // INVISIBLE rather than GONE keeps the grid cell's space while its item is dragged, and
        // the else branch restores recycled views.
        if(position == hiddenPosition){
            convertView.setVisibility(View.INVISIBLE);
        }else{
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private final class ViewHolder {
        public ImageView iconView;
        public ImageView recommendView;
        public TextView nameView;
        public View rootView;
        public ViewHolder(View root) {
            rootView = root;
            iconView = (ImageView) root.findViewById(R.id.iv_appicon);
            recommendView = (ImageView) root.findViewById(R.id.iv_recommend);
            nameView = (TextView) root.findViewById(R.id.tv_appname);
        }
    }

    // drag
    @Override
    public final void swapItems(int position, int destPosition) {
        // Moves the item at position to destPosition by swapping neighbours one step at a time,
        // shifting the items between them by one. For example, [A,B,C,D] from 0 to 2: swapping 0
        // and 1 gives [B,A,C,D], then swapping 1 and 2 gives [B,C,A,D]. position must already be a
        // valid index; an out-of-range destPosition leaves the list unchanged.
        if (destPosition < items.size() && destPosition >= 0) {
            AppInfo temp = (AppInfo) items.get(position);
            if (position < destPosition) {
                for (int i = position; i < destPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else if (position > destPosition) {
                for (int i = position; i > destPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // After the swaps temp already sits at destPosition, so this write changes nothing.
            items.set(destPosition, temp);
        }
    }

    @Override
    public final void setHoverPosition(int position) {
        hiddenPosition = position;
        // Redraws so the newly hovered cell turns invisible and the old one reappears.
        notifyDataSetChanged();
    }

    /**
     * 拖动到文件夹外部的应用
     * @param position 待移除的item的位置
     */
    @Override
    public final void removeItem(int position) {
        if (items != null && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 长按进入拖动模式时, +号不能被拖动, 其余的支持拖动
     */
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed, so the plus tile never starts a drag;
        // returning true after starting the timer consumes it.
        if ((position >= 0) && (position < items.size())) {
            if (((AppInfo) items.get(position)).isAddItem) {
                return false;
            }
            if (parent instanceof DragGridView) {
                ((DragGridView) parent).startLongPressTimer();
            }
            return true;
        }
        return false;
    }
}
