/*
 * Backs a grid where the user ticks apps to clone. Each row shows an AppInfo's label, icon and
 * checked state, and clicks go to a CheckClickListener that writes the new state back into the
 * AppInfo and notifies the registered SelectionListener. Rows are recycled through a view holder,
 * so every bind resets all shown fields from the model.
 */
package com.Mellano.Multiple.Accounts.Clone.App.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Mellano.Multiple.Accounts.Clone.App.R;
import com.Mellano.Multiple.Accounts.Clone.App.dualspace.model.AppInfo;

import java.util.List;

/**
 * 将应用克隆到双开空间时，展示和选择用户APP的适配器
 */
public final class AppSelectAdapter  extends BaseAdapter  {
    /**
     * 应用列表
     */
    List apps;

    private final Context context;



    public AppSelectAdapter(Context context, List apps) {
        this.apps = apps;
        this.context = context;
    }

    public final void setApps(List apps) {
        this.apps = apps;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SelectViewHolder holder;
        if(null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_select_app, null);
            holder = new SelectViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (SelectViewHolder) convertView.getTag();
        }

        AppInfo app = (AppInfo) apps.get(position);
        holder.nameView.setText(app.label);
        // Checked state comes from app.selected, which keeps the box correct after a row is
        // recycled.
        holder.checkBox.setChecked(app.selected);
        holder.iconView.setImageDrawable(app.loadIcon());
        // A new listener is attached on every bind so a recycled row never toggles the app it
        // showed before.
        holder.rootView.setOnClickListener(new CheckClickListener(holder, app));
        return convertView;
    }

    public final void setSelectionListener(SelectionListener l) {
        listener = l;
    }

    public interface SelectionListener {
        /**
         * totalCount is the size of the whole app list, not the number selected.
         */
        void onSelectionChanged(boolean selected, int totalCount);
    }

    SelectionListener listener;

    /**
     * While true, clicks on rows change nothing and no listener is called.
     */
    public boolean selectionLocked;


    final class SelectViewHolder {
        // 所属的适配器
        final AppSelectAdapter adapter = AppSelectAdapter.this;
        public ImageView iconView;
        public CheckBox checkBox;
        public TextView nameView;
        public View rootView;
        private SelectViewHolder(View root){
            rootView = root;
            nameView = (TextView) root.findViewById(R.id.tv_app_name);
            iconView = (ImageView) root.findViewById(R.id.img_app_icon);
            checkBox = (CheckBox) root.findViewById(R.id.ck_select_app);
        }
    }
}
