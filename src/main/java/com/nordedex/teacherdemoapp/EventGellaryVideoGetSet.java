package com.nordedex.teacherdemoapp;

/**
 * One video link of an event, with its title in TVname.
 */
public class EventGellaryVideoGetSet {

    public String Id, Url, TVname;

    public EventGellaryVideoGetSet(String Id, String Url, String TVname) {
        this.Id = Id;
        this.Url = Url;
        this.TVname = TVname;
    }

    public String getUrl() {
        return Url;
    }
}
