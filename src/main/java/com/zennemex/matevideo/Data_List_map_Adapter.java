/*
 * One listed file: its absolute path, display name and last-modified time in milliseconds.
 * Data_List_Data sorts rows by the time and searches them by name.
 */
package com.zennemex.matevideo;

class Data_List_map_Adapter {

    private String title;
    public Long getLastModifed() {
        return lastModifed;
    }

    public void setLastModifed(Long lastModifed) {
        this.lastModifed = lastModifed;
    }

    private Long lastModifed;
    private String filePath;

    Data_List_map_Adapter(String filePath,String title,Long lastModifed) {
        this.filePath = filePath;
        this.title = title;
        this.lastModifed = lastModifed;
    }
    public String getFilePath() {
        return filePath;
    }
    public String getTitle() {
        return title;
    }
}
