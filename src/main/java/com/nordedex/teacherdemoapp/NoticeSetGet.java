/*
 * Holds one notice row: its subject text, its id and an image file name. An empty image name makes
 * the adapters hide the image link.
 */
package com.nordedex.teacherdemoapp;

public class NoticeSetGet {

    public String Notice_Subject;
    public String Id;
    public String Notice_img;

    public NoticeSetGet(String  Notice_Subject, String  id, String noticeimg) {
        this.Notice_Subject = Notice_Subject;
        this.Id = id;
        this.Notice_img = noticeimg;
    }


    public String getSubject() {
        return Notice_Subject;
    }

    public void setSubject(String  notice_subject) {
        Notice_Subject = notice_subject;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id){
        Id = id;
    }

    /**
     * Returns the image file name that the adapters append to AppConstants.NotifImageUrl.
     */
    public String getNimage() {
        return Notice_img;
    }
    public void setNimage(String noticeimg){ Notice_img = noticeimg;}




}
