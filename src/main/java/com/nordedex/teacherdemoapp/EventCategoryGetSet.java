/*
 * Pairs a category Id with its display name Tname using plain getters and setters.
 */
package com.nordedex.teacherdemoapp;

public class EventCategoryGetSet {

    public String Tname, Id;


    /**
     * Id comes first and Tname second; both are Strings, so swapped arguments compile without
     * complaint.
     */
    public EventCategoryGetSet(String Id, String Tname) {

        this.Id = Id;
        this.Tname = Tname;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTname() {
        return Tname;
    }

    public void setTname(String tname) {
        Tname = tname;
    }
}
