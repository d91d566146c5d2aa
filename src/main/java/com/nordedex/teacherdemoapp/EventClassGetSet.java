package com.nordedex.teacherdemoapp;

/**
 * One class of the gallery's class filter. Id and Name are both "All" for the first entry.
 */
public class EventClassGetSet {

    public String Id, Name;

    public EventClassGetSet(String Id, String Name) {
        this.Id = Id;
        this.Name = Name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
