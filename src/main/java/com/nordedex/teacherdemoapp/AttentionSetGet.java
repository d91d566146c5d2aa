/*
 * Plain holder that pairs a subject text with an id string; the fields are public, and getSubject
 * and setSubject read and write Notice_Subject.
 */
package com.nordedex.teacherdemoapp;

public class AttentionSetGet{

    public String Notice_Subject;
    public String Id;

    public AttentionSetGet(String Notice_Subject, String id) {
        this.Notice_Subject = Notice_Subject;
        this.Id = id;

    }

    public String getSubject() {

        return Notice_Subject;
    }

    public void setSubject(String Notice_subject) {
        this.Notice_Subject = Notice_subject;
    }

    public String getId() {

        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }
}
