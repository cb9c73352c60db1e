/*
 * Holds the settings answer's Version and BackgroundImage; optString turns a missing key into an
 * empty string rather than throwing.
 */
package com.belberix.bjnews.home.bean;

import org.json.JSONObject;

public class AppSetting {

	private String version, backgroundImage;

	public AppSetting(JSONObject json) {
		version = json.optString("Version");
		backgroundImage = json.optString("BackgroundImage");
	}

	public String getVersion() {
		return version;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}
}
