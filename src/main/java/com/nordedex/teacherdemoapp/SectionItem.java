package com.nordedex.teacherdemoapp;

/**
 * Section header of the home list. The title is the notice type it groups.
 */
public class SectionItem implements Item {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
