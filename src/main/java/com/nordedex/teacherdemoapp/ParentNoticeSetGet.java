/*
 * Holds one parent notice as three public strings (subject, id and image), set through the
 * constructor and read or replaced through getter and setter pairs whose names, such as getSubject
 * and getNimage, differ from the fields they wrap.
 */
package com.nordedex.teacherdemoapp;

public class ParentNoticeSetGet {
    public String Notice_Subject;
    public String Id;
    public String Notice_img;

    public ParentNoticeSetGet(String Notice_Subject, String id,String noticeimg){

        this.Notice_Subject=Notice_Subject;
        this.Id = id;
        this.Notice_img = noticeimg;
    }
    public String getSubject()
    {
        return Notice_Subject;
    }
    public void setSubject(String Notice_subject)
    {
        this.Notice_Subject = Notice_subject;
    }

    public String getId()
    {
        return Id;
    }
    public void setId(String id)
    {
        this.Id = id;
    }
    public String getNimage()
    {
        return Notice_img;
    }
    public void setNimage(String noticeimg)
    {
        this.Notice_img = noticeimg;
    }
}
