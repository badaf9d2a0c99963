package com.cs.decoration.data;

/**
 * Plain holder of an image id and its URL, with no JSON parsing.
 */
public class ProductionItemData {

	private int imgId;
	private String imgUtrl;

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getImgUtrl() {
		return imgUtrl;
	}

	public void setImgUtrl(String imgUtrl) {
		this.imgUtrl = imgUtrl;
	}

	
	
}
