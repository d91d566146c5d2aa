package com.nordedex.teacherdemoapp;

/**
 * One audio link of an event, with its title in Tname.
 */
public class EventGellaryAudioGetSet {

    public String Id, Url, Tname;

    public EventGellaryAudioGetSet(String Id, String Url, String Tname) {
        this.Id = Id;
        this.Url = Url;
        this.Tname = Tname;
    }

    public String getUrl() {
        return Url;
    }
}
