/*
 * Serializable holder that groups photos under one folder: id, name, a cover photo and the photo
 * list. Nothing here checks that coverPhoto is one of photoList. To serialize a folder, the List
 * given to setPhotoList must itself be a serializable implementation such as ArrayList.
 */
package com.eldetec.android.photoview.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 照片文件夹
 */
public class PhotoFolder implements Serializable {

    private int folderId;
    private String folderName;
    private Photo coverPhoto;
    private List<Photo> photoList;

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public Photo getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(Photo coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }
}
