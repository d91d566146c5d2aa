/*
 * Holds one checkbox entry: a name, a boolean flag, and a separate int selected that the
 * constructor leaves at 0 until setSelected is called.
 */
package com.nordedex.teacherdemoapp.arraylists;

public class CustomArrayLists {

    public int selected;
    public String cbname;
    public boolean flag;

    public CustomArrayLists(String cbname, boolean flag) {

        this.cbname = cbname;
        this.flag = flag;

    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getCbname() {
        return cbname;
    }

    public void setCbname(String cbname) {
        this.cbname = cbname;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
