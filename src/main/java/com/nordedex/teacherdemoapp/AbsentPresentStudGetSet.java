/*
 * Holds one student's name and GRN in public mutable fields, set together by the constructor and
 * read or replaced through the getter and setter pairs.
 */
package com.nordedex.teacherdemoapp;

public class AbsentPresentStudGetSet
{
     public String Name;
     public String GRN;

    public AbsentPresentStudGetSet(String name, String GRN) {

        this.Name = name;
        this.GRN = GRN;
    }

    public String getNAME() {
        return Name;
    }
    public void setNAME(String NAME) {
        this.Name = NAME;
    }

    public String getGRN() {
        return GRN;
    }
    public void setGRN(String GRN) {
        this.GRN = GRN;
    }
}
