package com.vb.heartratealarmclock.adapter;

/**
 * One row of the snooze dialog: its text, e.g. "10 minutes", and whether it is the chosen one.
 */
public class SnoozeTimeGetSet {
    private String size;
    private boolean selected;

    public SnoozeTimeGetSet(String size, boolean selected) {
        this.size = size;
        this.selected = selected;
    }

    public String getSize() {
        return size;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
