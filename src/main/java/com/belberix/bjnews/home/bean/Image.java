/*
 * One entry of a news item's Imagelist, holding only its ImageName, which is empty when the key is
 * missing.
 */
package com.belberix.bjnews.home.bean;

import org.json.JSONObject;

public class Image {

	private String imageName;

	public Image(JSONObject json) {
		imageName = json.optString("ImageName");
	}

	public String getImageName() {
		return imageName;
	}
}
