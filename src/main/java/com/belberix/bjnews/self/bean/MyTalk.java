/*
 * One of the user's comments as the server sends it: NewsId, NewsTitle and Content, each empty
 * when missing; JsonTools builds it through the JSONObject constructor.
 */
package com.belberix.bjnews.self.bean;

import org.json.JSONObject;

public class MyTalk {

    private String newsId, newsTitle, content;

    public MyTalk(JSONObject json) {
        newsId = json.optString("NewsId");
        newsTitle = json.optString("NewsTitle");
        content = json.optString("Content");
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getContent() {
        return content;
    }
}
