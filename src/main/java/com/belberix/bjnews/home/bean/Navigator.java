/*
 * One navigator row read from JSON; DummySectionFragment uses a link's Name as the label and its
 * Content as the URL to open.
 */
package com.belberix.bjnews.home.bean;

import org.json.JSONObject;

public class Navigator {

	private String name, content, ntype;

	public Navigator(JSONObject json) {
		name = json.optString("Name");
		content = json.optString("Content");
		ntype = json.optString("Ntype");
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getNtype() {
		return ntype;
	}
}
