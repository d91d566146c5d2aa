/*
 * Pairs an id with a Ctype string, given to the constructor in that order; both fields are public
 * and also have getters and setters, and swapped arguments still compile because both are strings.
 */
package com.nordedex.teacherdemoapp;

public class ComTypeGetSet {

    public String Id;
    public String Ctype;

    public ComTypeGetSet(String id, String Ctype) {
        this.Id = id;
        this.Ctype = Ctype;

    }


    public String getId() {

        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getCtype() {

        return Ctype;
    }

    public void setCtype(String ctype) {
        this.Ctype = ctype;
    }


}
