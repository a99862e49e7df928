/*
 * Backs a sticky-header list where each row is one date group. The row's header shows the group's
 * HeaderEntity with a checkbox, and the row itself shows the group's media as a grid. A row finds
 * its media by parsing the group title as a date and using the millisecond value as the key into
 * itemsByDate. Checking a header pushes the state down to its children, and checking a child
 * recomputes its header. Both paths then post over EventBus whether every group is fully checked,
 * and redraw the list.
 */
package com.ralrolix.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.holder.ChildrenGridHolder;
import com.ralrolix.android.holder.HeaderHolder;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.MediaEntity;
import com.ralrolix.android.util.FormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DateGroupAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<HeaderEntity> groups;
    /**
     * Keyed by the millisecond value that FormatUtils.parseDate gives for a group title, so each
     * title must parse to the value the map was built with.
     */
    private final Map<Long, List<MediaEntity>> itemsByDate;

    public DateGroupAdapter(List<HeaderEntity> groups, Map<Long, List<MediaEntity>> itemsByDate) {
        this.groups = groups;
        this.itemsByDate = itemsByDate;
    }

    /**
     * Marks the header checked only when none of the children is unchecked, so an empty child list
     * leaves the header checked.
     */
    private void updateGroupCheck(List<MediaEntity> children, HeaderEntity header) {
        int uncheckedCount = 0;
        Iterator<MediaEntity> iterator = children.iterator();

        while(iterator.hasNext()) {
            MediaEntity child = iterator.next();
            if(!child.checked) {
                ++uncheckedCount;
            }
        }

        header.headerChecked = uncheckedCount == 0;
    }
    
    

    /**
     * Posts true when every group header is checked and false otherwise; with no groups it posts
     * true.
     */
    private void notifyCheckStatus() {
        int uncheckedCount = 0;
        Iterator<HeaderEntity> iterator = this.groups.iterator();

        while(iterator.hasNext()) {
            HeaderEntity group = iterator.next();
            if(!group.headerChecked) {
                ++uncheckedCount;
            }
        }

        EventBus.getDefault().post(new EventWrapper(uncheckedCount == 0, EventType.HEADER_CHECKBOX_CHECK_STATUS));
    }

		/**
		 * The position itself is the header id, so every row forms its own sticky section and its
		 * header is groups at that same index.
		 */
		@Override
		public long getHeaderId(int position) {
			return position;
		}

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        final int section = (int)this.getHeaderId(position);
        final HeaderEntity header = this.groups.get(section);
        HeaderHolder holder = null;
        if(view == null) {
            holder = new HeaderHolder();
        } else {
            holder = (HeaderHolder)view.getTag();
        }

        // The listener is replaced on every bind because a recycled holder would otherwise still
        // act on the header and position of the row it last showed.
        holder.setListener(checked -> DateGroupAdapter.this.setChildrenChecked(header, position, checked));
        holder.bind(header);
        return holder.getView();
    }

    /**
     * Copies the header state to each child in the group and posts SECOND_HEADER_CHECKBOX only for
     * children whose flag actually changed, then refreshes the all-groups status and redraws.
     */
    void setChildrenChecked(HeaderEntity header, int position, boolean checked) {
        header.headerChecked = checked;
        Iterator iterator = ((List)this.getItem(position)).iterator();

        while(iterator.hasNext()) {
            MediaEntity child = (MediaEntity)iterator.next();
            if(child.checked != checked) {
                child.checked = checked;
                EventBus.getDefault().post(new EventWrapper(child, EventType.SECOND_HEADER_CHECKBOX));
            }
        }

        this.notifyCheckStatus();
        this.notifyDataSetChanged();
    }

    void onChildChecked(List<MediaEntity> children, HeaderEntity header, MediaEntity child) {
        this.updateGroupCheck(children, header);
        this.notifyCheckStatus();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        HeaderEntity group = this.groups.get(position);
        long dateMillis = FormatUtils.parseDate(group.title);
        return this.itemsByDate.get(dateMillis);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        List<MediaEntity> list = (List)this.getItem(position);
        final HeaderEntity headerEntity = this.groups.get((int)this.getHeaderId(position));
        ChildrenGridHolder holder;
        if(view == null) {
            holder = new ChildrenGridHolder();
        } else {
            holder = (ChildrenGridHolder)view.getTag();
        }

        holder.setListener(child -> DateGroupAdapter.this.onChildChecked(list, headerEntity, child));
        holder.bind(list);
        return holder.getView();
    }
}
