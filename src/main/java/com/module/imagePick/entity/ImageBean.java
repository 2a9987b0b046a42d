package com.module.imagePick.entity;

import java.io.Serializable;

/**
 * An image picked from the phone: its file path.
 */
public class ImageBean implements Serializable {
	public String path;

	public ImageBean(String path) {
		this.path = path;
	}
}
