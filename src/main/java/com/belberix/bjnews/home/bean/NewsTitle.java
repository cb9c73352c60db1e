/*
 * One news row built from the server's JSON: missing text fields become empty strings, missing
 * numbers become 0, and the nested Imagelist array becomes Image beans. JsonTools builds it by
 * reflection through the JSONObject constructor, so that constructor must stay public.
 */
package com.belberix.bjnews.home.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsTitle {

	private String newsID, newsTitle, content, basePath;
	private int isfocus, imageNum;
	private List<Image> imagelist = new ArrayList<Image>();

	public NewsTitle(JSONObject json) {
		newsID = json.optString("NewsID");
		newsTitle = json.optString("NewsTitle");
		content = json.optString("Content");
		basePath = json.optString("BasePath");
		isfocus = json.optInt("Isfocus");
		// ImageNum is kept as sent and is not checked against the size of imagelist.
		imageNum = json.optInt("ImageNum");
		JSONArray images = json.optJSONArray("Imagelist");
		// The null check keeps a missing Imagelist as an empty list.
		for (int i = 0; images != null && i < images.length(); i++) {
			imagelist.add(new Image(images.optJSONObject(i)));
		}
	}

	public String getNewsID() {
		return newsID;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public String getContent() {
		return content;
	}

	public String getBasePath() {
		return basePath;
	}

	public int getIsfocus() {
		return isfocus;
	}

	public int getImageNum() {
		return imageNum;
	}

	public List<Image> getImagelist() {
		return imagelist;
	}
}
