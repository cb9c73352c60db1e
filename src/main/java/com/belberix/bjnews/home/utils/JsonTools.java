/*
 * Parses server answer strings into beans. The list converters share one generic routine that
 * reads the array under a key and builds each element by reflection through the bean's public
 * JSONObject constructor. Any failure is caught, whether malformed text or a missing constructor,
 * and the rows parsed so far are returned; these methods never throw.
 */
package com.belberix.bjnews.home.utils;

import com.belberix.bjnews.home.bean.AppSetting;
import com.belberix.bjnews.home.bean.Navigator;
import com.belberix.bjnews.home.bean.NewsTitle;
import com.belberix.bjnews.self.bean.MyTalk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns the server's answers into beans; text that is not the expected JSON gives an empty list or null. */
public class JsonTools {

	public static List<NewsTitle> convert2ListNewsTitle(String key, String jsonString) {
		return convert2List(key, jsonString, NewsTitle.class);
	}

	public static List<Navigator> convert2ListNavigatorList(String key, String jsonString) {
		return convert2List(key, jsonString, Navigator.class);
	}

	public static List<MyTalk> convert2MyTalk(String key, String jsonString) {
		return convert2List(key, jsonString, MyTalk.class);
	}

	/** The global link: the first row of the answer, or null. */
	public static Navigator convertlinkListNavigatorList(String jsonString) {
		List<Navigator> links = convert2ListNavigatorList("Rows", jsonString);
		return links.isEmpty() ? null : links.get(0);
	}

	public static AppSetting convert2AppSetting(String jsonString) {
		try {
			// Because the constructors use optString, an object missing both keys still gives a
			// bean with empty fields; only unparseable text gives null.
			return new AppSetting(new JSONObject(jsonString));
		} catch (JSONException e) {
			return null;
		}
	}

	public static String convert2Message(String key, String jsonString) {
		try {
			// A missing key gives an empty string and non-JSON text gives null; LoginActivity
			// compares the code key's value against "1".
			return new JSONObject(jsonString).optString(key);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Each object of the array under key, made into a bean by its JSONObject constructor. */
	private static <T> List<T> convert2List(String key, String jsonString, Class<T> type) {
		List<T> list = new ArrayList<T>();
		try {
			// getJSONArray throws when the key is absent or not an array; the catch below then
			// returns an empty list.
			JSONArray rows = new JSONObject(jsonString).getJSONArray(key);
			for (int i = 0; i < rows.length(); i++) {
				// An exception on row 3 stops the loop and returns rows 0 to 2.
				list.add(type.getConstructor(JSONObject.class).newInstance(rows.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
