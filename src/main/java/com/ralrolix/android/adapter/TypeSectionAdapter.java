/*
 * Backs a two-section sticky list of cache categories: the item at position 0 sits alone under the
 * first header, and every later item sits under the second. Checking a header or an item sets the
 * CacheEntity flag. For items from position 1 onward, it also pushes the state into their nested
 * headers and media, and sets selectedSum to the whole sum or to zero. Both paths post
 * RE_CALCULATE_SIZE_HOME_BUTTON with the new state and redraw; an item toggle also recomputes its
 * section header.
 */
package com.ralrolix.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrolix.android.constant.EventType;
import com.ralrolix.android.constant.FileCategory;
import com.ralrolix.android.holder.ChildrenItemHolder;
import com.ralrolix.android.holder.HeaderHolder;
import com.ralrolix.android.entity.CacheEntity;
import com.ralrolix.android.entity.EventWrapper;
import com.ralrolix.android.entity.GridEntity;
import com.ralrolix.android.entity.HeaderEntity;
import com.ralrolix.android.entity.ListEntity;
import com.ralrolix.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TypeSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<CacheEntity> typeGroups;
    /**
     * Must hold at least two headers, one for each header id.
     */
    private final List<HeaderEntity> groups;

    public TypeSectionAdapter(List<HeaderEntity> groups, List<CacheEntity> typeGroups) {
        this.typeGroups = typeGroups;
        this.groups = groups;
    }

    /**
     * Which nested lists change depends on childrenType. Image and video entries are cast to
     * GridEntity, with headers and a map of media lists. Voice and recorded-file entries are cast
     * to ListEntity, with headers and a flat media list. Any other type is left as it is.
     */
    private void applyCheckToChildren(CacheEntity cacheEntity, boolean check) {
        if(cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_IMAGE || cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_VIDEO) {
            GridEntity gridEntity = (GridEntity)cacheEntity;
            for(HeaderEntity headerEntity : gridEntity.headerEntityList)
                { if(headerEntity.headerChecked != check) {headerEntity.headerChecked = check;}}

            // The grid's media map may be null, in which case only its headers change.
            if (gridEntity.sortedTreeMap != null) {
                for (List<MediaEntity> children :gridEntity.sortedTreeMap.values()) {
                    for (MediaEntity entity :children) {
                        if(entity.checked != check) {entity.checked = check;}
                    }
                }
            }
        } else if(cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_VOICE || cacheEntity.childrenType == FileCategory.CHILDREN_TYPE_REC_FILE) {
            ListEntity listEntity = (ListEntity)cacheEntity;

            for(HeaderEntity headerEntity : listEntity.headerEntityList)
                {if(headerEntity.headerChecked != check) {headerEntity.headerChecked = check;}}

            for(MediaEntity mediaEntity : listEntity.mediaEntityList)
                {if(mediaEntity.checked != check) {mediaEntity.checked = check;}}
        }

    }

		/**
		 * Position 0 gets header id 0 and every other position gets id 1; for example, position 5
		 * maps to groups.get(1).
		 */
		@Override
		public long getHeaderId(int position) {
			return position < 1?0L:1L;
		}

		@Override
		public View getHeaderView(int position, View view, ViewGroup viewGroup) {
        final int section = (int)this.getHeaderId(position);
        final HeaderEntity header = this.groups.get(section);
        HeaderHolder holder = null;
        if(view == null) {holder = new HeaderHolder();} 
        else {holder = (HeaderHolder)view.getTag();}

        holder.setListener(checked -> TypeSectionAdapter.this.setGroupChecked(header, section, checked));
        holder.bind(header);
        return holder.getView();
    }

    void setGroupChecked(HeaderEntity headerEntity, final int section, boolean check) {
        headerEntity.headerChecked = check;
        // Section 0 covers only the first category, whose state is not pushed to any children and
        // whose selectedSum is left unchanged.
        if(section == 0) {
            for(int i = 0; i < 1; ++i) {
                CacheEntity e = TypeSectionAdapter.this.typeGroups.get(i);
                if(e.checked != check) 
                {e.checked = check;}
            }
        } else if(section == 1) {
            for(int i = 1; i < TypeSectionAdapter.this.typeGroups.size(); ++i) {
                CacheEntity e = TypeSectionAdapter.this.typeGroups.get(i);
                e.checked = check;
                applyCheckToChildren(e, check);
                if(check) {e.selectedSum = e.sum;} else {e.selectedSum = 0L;}
            }
        }
        EventBus.getDefault().post(new EventWrapper(check, EventType.RE_CALCULATE_SIZE_HOME_BUTTON));
        TypeSectionAdapter.this.notifyDataSetChanged();
    }

    void setTypeItemChecked(CacheEntity typeEntity, int position, boolean check) {
        typeEntity.checked = check;

        // Only categories from position 1 onward carry child state and a selected size.
        if(position >= 1) {
            applyCheckToChildren(typeEntity, check);
            if(check) {typeEntity.selectedSum = typeEntity.sum;} else {typeEntity.selectedSum = 0L;}
        }

        EventBus.getDefault().post(new EventWrapper(check, EventType.RE_CALCULATE_SIZE_HOME_BUTTON));
        long section = this.getHeaderId(position);
        HeaderEntity header = TypeSectionAdapter.this.groups.get((int)section);
        // Recounts the whole section of the toggled item so the header is checked only when none
        // of its categories is unchecked.
        int uncheckedCount = 0;
        int index;
        if(section == 0L) {
            for(index = 0; index < 1; ++index) {
                if(!TypeSectionAdapter.this.typeGroups.get(index).checked) {uncheckedCount++;}
            }
        } else {
            if (section == 1L) {
                for(index = 1; index < TypeSectionAdapter.this.typeGroups.size(); ++index) {
                    if(!TypeSectionAdapter.this.typeGroups.get(index).checked) {uncheckedCount++;}
                }
            }
        }
        header.headerChecked = uncheckedCount == 0;
        TypeSectionAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.typeGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.typeGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CacheEntity cacheEntity = this.typeGroups.get(position);
        ChildrenItemHolder holder;
        if(view == null) {holder = new ChildrenItemHolder();} 
        else {holder = (ChildrenItemHolder)view.getTag();}
        // position is captured so the callback can find the section header; the listener is reset
        // on every bind because holders are reused.
        holder.setListener(checked -> TypeSectionAdapter.this.setTypeItemChecked(cacheEntity, position, checked));
        holder.bind(cacheEntity);
        return holder.getView();
    }
}
