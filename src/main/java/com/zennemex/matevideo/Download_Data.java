/*
 * Holds a download's url and title, plus either a numeric id or an original url depending on the
 * constructor; the field a constructor does not set stays 0 or null.
 */
package com.zennemex.matevideo;

public class Download_Data {
    private String url;
    private String title;
    private String  original_url;

    public int getId() {
        return id;
    }

    private int id;
    public Download_Data(int id,String url,String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }
    public Download_Data(String url,String title,String original_url) {
        this.url = url;
        this.title = title;
        this.original_url=original_url;
    }
    public String getOriginal_url() {
        return original_url;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }
}
