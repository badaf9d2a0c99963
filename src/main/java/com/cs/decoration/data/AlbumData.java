/*
 * Holds one gallery album's id and name, together with a list of its pictures that callers fill
 * through the returned list.
 */
package com.cs.decoration.data;

import java.util.ArrayList;

/**
 * One album (bucket) of the phone's gallery with its pictures.
 */
public class AlbumData {

	private String albumId;
	private String albumName;
	private ArrayList<PhotoItem> internalPhotoList = new ArrayList<PhotoItem>();

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumName() {
		return albumName;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	/**
	 * Returns the field itself, so adding to the returned list changes this album.
	 */
	public ArrayList<PhotoItem> getInternalPhotoList() {
		return internalPhotoList;
	}
}
