package com.ralrolix.android.entity;

import com.ralrolix.android.constant.FileCategory;

/**
 * A MediaEntity stores the details about a file, including the check status and the type.
 *
 */
public class MediaEntity
{
    public String fileName;
    public String path;
    public String lastModified;
    public long length; //in bytes
    public String attachmentPath;

    /**
     * Receivers read this after it has toggled: true adds length to the home selected total, false
     * subtracts it.
     */
    public boolean checked;

    public FileCategory mediaType;

    @Override
    public String toString()
    {
        return "MediaEntity{" +
                "fileName='" + fileName + '\'' +
                ", path='" + path + '\'' +
                ", lastModified='" + lastModified + '\'' +
                ", length=" + length +
                ", attachmentPath='" + attachmentPath + '\'' +
                ", isChecked=" + checked +
                ", mediaType=" + mediaType +
                '}';
    }
}
