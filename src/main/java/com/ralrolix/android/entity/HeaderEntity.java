package com.ralrolix.android.entity;

/**
 * Section header of the home result list, used by ExpandableStickyListHeadersListView.
 */

public class HeaderEntity
{
    public String title; //the name of the section
    //this indicates whether all the children had been checked
    public boolean headerChecked;
    //whether this section is currently expanded
    public boolean expanded;

    /**
     * Both flags are only initial values; the home activity recomputes headerChecked of the second
     * section whenever it resumes.
     */
    public HeaderEntity(String title, boolean isChecked, boolean isExpanded)
    {
        this.title = title;
        this.headerChecked = isChecked;
        this.expanded = isExpanded;
    }

    @Override
    public String toString()
    {
        return "HeaderEntity{" +
                "title='" + title + '\'' +
                ", isHeaderChecked=" + headerChecked +
                ", isExpanded=" + expanded +
                '}';
    }
}
