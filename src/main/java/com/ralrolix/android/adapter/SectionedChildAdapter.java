/*
 * Backs a sticky-header list of single media rows split into sections. items is one flat list, and
 * sectionStarts gives the first position of each section plus one trailing entry that
 * getSectionForPosition reads as the end of the last section. A header's checkbox sets every item
 * in its section's range, and an item's checkbox recounts its section to update the header. Either
 * path then posts over EventBus whether all headers are checked, and redraws the list.
 */
package com.ralrolix.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.holder.HeaderHolder;
import com.ralrolix.android.holder.ChildrenListHolder;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionedChildAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Example: [0, 3, 7] with seven items gives section 0 at positions 0 to 2 and section 1 at
     * positions 3 to 6.
     */
    private List<Integer> sectionStarts;
    private List<HeaderEntity> groups;
    private List<MediaEntity> items;

		
    public SectionedChildAdapter(List<Integer> sectionStarts, List<HeaderEntity> titleList, List<MediaEntity> items) {

        this.sectionStarts = sectionStarts;
        this.groups = titleList;
        this.items = items;
    }

    /**
     * Posts true only if no header is unchecked.
     */
    private void notifyCheckStatus() {
        int uncheckedCount = 0;
        for(HeaderEntity headerEntity : this.groups)
           { if(!headerEntity.headerChecked) {uncheckedCount++;}} 
        EventBus.getDefault().post(new EventWrapper(uncheckedCount == 0, EventType.HEADER_CHECKBOX_CHECK_STATUS));
    }

		/**
		 * Ids come from the section, so every item in one section shares a single sticky header.
		 */
		@Override
		public long getHeaderId(int position) {
			return this.getSectionForPosition(position);
		}

    @Override
    public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        final int section = (int)this.getHeaderId(position);
        final HeaderEntity header = this.groups.get(section);
        HeaderHolder holder = null;
        if(view == null) {holder = new HeaderHolder();} 
        else {holder = (HeaderHolder)view.getTag();}
        holder.setListener(checked -> SectionedChildAdapter.this.setSectionChecked(header, section, checked));
        holder.bind(header);
        return holder.getView();
    }

    void setSectionChecked(HeaderEntity header, final int section, boolean checked) {
        header.headerChecked = checked;
        int sectionEnd;
        // size() - 2 is the last real section, whose range runs to the end of items instead of to
        // a following start.
        if(section == this.sectionStarts.size() - 2) {
            sectionEnd = this.items.size();} 
        else {sectionEnd = this.getPositionForSection(section + 1);}

        for(int index = this.getPositionForSection(section); index < sectionEnd; ++index) {
            MediaEntity child = this.items.get(index);
            if(child.checked != checked) 
            {child.checked = checked;
                // Posted once for each child whose flag actually changed, so unchanged children
                // send no event.
                EventBus.getDefault().post(new EventWrapper(child, EventType.SECOND_HEADER_CHECKBOX));} 
            }
        this.notifyCheckStatus();
        this.notifyDataSetChanged();
    }

    /**
     * Recounts the whole section after a child toggles instead of relying on the click, and marks
     * the header checked only when no item in the range is unchecked.
     */
    void updateSectionCheck(int sectionIndex, HeaderEntity header, MediaEntity child) {
        int sectionEnd;
        if(sectionIndex == this.sectionStarts.size() - 2) {
            sectionEnd = this.items.size();} 
        else {sectionEnd = this.getPositionForSection(sectionIndex + 1);}

        int index = this.getPositionForSection(sectionIndex);

        int uncheckedCount = 0;
        while(index < sectionEnd) {
            if(!this.items.get(index).checked) {uncheckedCount ++;}
            index ++;
        }

        header.headerChecked = uncheckedCount == 0;
        this.notifyCheckStatus();
        this.notifyDataSetChanged();
    }

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			return sectionStarts.get(sectionIndex);
		}

		/**
		 * Returns the first section whose next start lies beyond the position. With [0, 3, 7],
		 * position 4 fails 4 < 3, passes 4 < 7, and gives section 1.
		 */
		@Override
		public int getSectionForPosition(int position) {
        for(int section = 0; section < this.sectionStarts.size(); ++section) {
            if(position < this.sectionStarts.get(section + 1)) {return section;}
        }
        return 0;
		}
//		分组的section
    @Override
    public Object[] getSections() {
        // The sections are the HeaderEntity values in group order.
        int size = this.groups.size();
        HeaderEntity[] sections = new HeaderEntity[size];

        for(int i = 0; i < size; ++i) {sections[i] = this.groups.get(i);}
        return sections;
    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
        // The section is captured here so the listener below reports this row's section, not the
        // section of a row the holder showed before.
        final int section = (int)this.getHeaderId(position);
        final MediaEntity fileEntity = this.items.get(position);
        final HeaderEntity header = this.groups.get((int)this.getHeaderId(position));
        ChildrenListHolder holder;
        if(convertView == null)
        {holder = new ChildrenListHolder();} else {holder = (ChildrenListHolder)convertView.getTag();}
        holder.bind(fileEntity);
        holder.setListener(child -> SectionedChildAdapter.this.updateSectionCheck(section, header, child));
        return holder.getView();
    }

}
