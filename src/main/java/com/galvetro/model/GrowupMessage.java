/*
 * Plain bean for one growth-record entry, holding text fields, two image path strings and the
 * loaded images themselves.
 */
package com.galvetro.model;

import android.graphics.Bitmap;

public class GrowupMessage {
	//成长记录
	private String id;
	private String title;
	private String context;
	private String classify;
	/**
	 * time and time_long are both Strings and are set independently; nothing here converts between
	 * them.
	 */
	private String time;
	private String time_long;
	/**
	 * image_path and server_imagepath are separate paths, and this class does not keep them in
	 * step.
	 */
	private String image_path;
	private String server_imagepath;
	private String teacherid;
	/**
	 * setImages keeps the array it is given rather than a copy, so changes to its elements show
	 * through getImages.
	 */
	private Bitmap[] images;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime_long() {
		return time_long;
	}

	public void setTime_long(String time_long) {
		this.time_long = time_long;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getServer_imagepath() {
		return server_imagepath;
	}

	public void setServer_imagepath(String server_imagepath) {
		this.server_imagepath = server_imagepath;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public Bitmap[] getImages() {
		return images;
	}

	public void setImages(Bitmap[] images) {
		this.images = images;
	}
}
