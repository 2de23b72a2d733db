/*
 * Serializable holder for one image: id, full-size path, thumbnail path and date taken, set and
 * read through plain accessors. Being Serializable lets a List of these pass as an intent extra,
 * as PreviewActivity reads it.
 */
package com.eldetec.android.photoview.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 照片
 */
public class Photo implements Serializable {

    private int photoId;
    private String photoPath;
    private String thumbPath;
    private Date dateTaken;

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public Date getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(Date dateTaken) {
        this.dateTaken = dateTaken;
    }
}
