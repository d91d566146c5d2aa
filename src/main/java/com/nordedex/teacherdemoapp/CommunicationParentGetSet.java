/*
 * Holds a student id, a student name and a parent id; the fields are public, and each also has a
 * getter and setter with its own capitalisation.
 */
package com.nordedex.teacherdemoapp;

public class CommunicationParentGetSet {

    public String stud_id;
    public String stud_name;
    public String parent_id;


    /**
     * All three arguments are strings, so the order sid, sname, pid is not checked by the
     * compiler, and swapped values are stored without error.
     */
    public CommunicationParentGetSet(String sid, String sname,String pid) {
        this.stud_id = sid;
        this.stud_name = sname;
        this.parent_id = pid;


    }


    public String getStudId() {

        return stud_id;
    }

    public void setStudId(String sid) {
        this.stud_id = sid;
    }

    public String getStudname() {

        return stud_name;
    }

    public void setStudname(String Sname) {
        this.stud_name = Sname;
    }

    public String getparentId() {

        return parent_id;
    }

    public void setparentId(String pid) {
        this.parent_id = pid;
    }

}
