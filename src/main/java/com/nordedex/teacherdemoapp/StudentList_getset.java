/*
 * Holds one student's eight text values as strings, with a getter and a setter for each. The
 * fragment fills the fmob and mmob fields from father_mobile and mothers_mobile. Every field
 * starts null; the constructor sets all eight at once, and each setter replaces one.
 */
package com.nordedex.teacherdemoapp;

public class StudentList_getset {

    String sid = null;
    String name = null;
    String sgrn = null;
    String sroll = null;
    String sfmob = null;
    String smmob = null;
    String saddr = null;
    String semail = null;


    /**
     * Parameter order is the only link to the fields. Swapping two String arguments at a call site
     * still compiles but puts data in the wrong field.
     */
    public StudentList_getset(String id, String name, String grn, String roll_no, String fmob, String mmob, String addr, String email) {
        this.sid = id;
        this.name = name;
        this.sgrn = grn;
        this.sroll = roll_no;
        this.sfmob = fmob;
        this.smmob = mmob;
        this.saddr = addr;
        this.semail = email;

    }

    public String getSid() {
        return this.sid;
    }

    public void setSid(String id) {
        this.sid = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGRN() {
        return this.sgrn;
    }

    public void setGRN(String grn) {
        this.sgrn = grn;
    }

    public String getRoll() {
        return this.sroll;
    }

    public void setRoll(String roll_no) {
        this.sroll = roll_no;
    }

    public String getFmob() {
        return this.sfmob;
    }

    public void setFmob(String fmob) {
        this.sfmob = fmob;
    }

    public String getMmob() {
        return this.smmob;
    }

    public void setMmob(String mmob) {
        this.smmob = mmob;
    }

    public String getAddr() {
        return this.saddr;
    }

    public void setAddr(String addr) {
        this.saddr = addr;
    }

    public String getEmail() {
        return this.semail;
    }

    public void setEmail(String email) {
        this.semail = email;
    }
}
