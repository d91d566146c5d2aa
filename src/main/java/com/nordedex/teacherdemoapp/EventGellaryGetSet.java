package com.nordedex.teacherdemoapp;

/**
 * One picture of an event or a diary document. url is the "pic_url" as the server sent it.
 */
public class EventGellaryGetSet {

    public String Id, Url;

    public EventGellaryGetSet(String Id, String Url) {
        this.Id = Id;
        this.Url = Url;
    }

    public String getUrl() {
        return Url;
    }
}
