package com.nordedex.teacherdemoapp.arraylists;

/**
 * One remark row of the dialog: its text and selected 1 (ticked) or 0.
 */
public class DialogListContent {

    public String text;
    public int selected;

    public DialogListContent(String text, int selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public int getSelected() {
        return selected;
    }
}
