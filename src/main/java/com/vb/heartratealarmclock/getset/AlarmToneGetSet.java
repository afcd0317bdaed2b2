package com.vb.heartratealarmclock.getset;

/**
 * One alarm tone the device offers: its title and its content uri.
 */
public class AlarmToneGetSet {
    private String title;
    private String path;

    public AlarmToneGetSet(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }
}
