/*
 * Shows a flat list of media entities as grid cells and forwards a cell's click to one optional
 * FileClickListener.
 */
package com.ralrolix.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrolix.android.holder.GridItemHolder;
import com.ralrolix.android.entity.MediaEntity;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private FileClickListener listener;
    private final List<MediaEntity> files;

    public FileListAdapter(List<MediaEntity> files) {
        this.files = files;
    }

    /**
     * A null argument is ignored, so once a listener is set it can be replaced but not cleared.
     */
    public void setClickListener(FileClickListener listener) {
        if(listener != null) {this.listener = listener;}
        }

    /**
     * Clicks that arrive before any listener is set are dropped.
     */
    void notifyItemClick(MediaEntity entity) {
        if(this.listener != null) {this.listener.onItemClick(entity);}
        }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(int position) {
        return this.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MediaEntity fileEntity = files.get(position);
        GridItemHolder holder;
        if(convertView == null) {
            holder = new GridItemHolder();} 
        else {holder = (GridItemHolder)convertView.getTag();}
        
        // Rebinding the listener on every call keeps a recycled holder from reporting through a
        // previous cell; the clicked entity is supplied by the holder.
        holder.setListener(entity -> FileListAdapter.this.notifyItemClick(entity));
        holder.bind(fileEntity);
        return holder.getView();
    }
}
