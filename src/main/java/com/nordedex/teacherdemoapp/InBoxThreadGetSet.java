/*
 * Holds one message of a conversation thread as nine strings, all set together by the constructor
 * and readable either as public fields or through get/set pairs. Flags such as is_main_thread and
 * is_read stay as text with no parsing, so callers must compare them as strings.
 */
package com.nordedex.teacherdemoapp;

public class InBoxThreadGetSet {
    public String FromName,Subject,Message,from_id,from_en_id,is_main_thread,createdat,To_From,is_read;

    /**
     * Parameters are positional and all of type String. Their order (name, subject, message,
     * sender ids, main-thread flag, creation time, To_From, read flag) must match the caller's
     * argument order exactly.
     */
    public InBoxThreadGetSet(String fromname, String Subject, String Message, String from_id, String from_en_id,
                             String is_main_thread, String createdat, String To_From,String is_read) {
        this.FromName = fromname;
        this.Subject = Subject;
        this.Message = Message;
        this.from_id = from_id;
        this.from_en_id = from_en_id;
        this.is_main_thread = is_main_thread;
        this.createdat = createdat;
        this.To_From = To_From;
        this.is_read=is_read;
    }

    public String getFromName() {
        return FromName;
    }

    public void setFromName(String fromName) {
        this.FromName = fromName;
    }

    /**
     * The get/set pair for the is_read field is named Isread_msg, so there is no getIs_read; the
     * public field is_read holds the same value.
     */
    public String getIsread_msg() {
        return is_read;
    }

    public void setIsread_msg(String is_read) {
        this.is_read = is_read;
    }


    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getFrom_en_id() {
        return from_en_id;
    }

    public void setFrom_en_id(String from_en_id) {
        this.from_en_id = from_en_id;
    }

    public String getIs_main_thread() {
        return is_main_thread;
    }

    public void setIs_main_thread(String is_main_thread) {
        this.is_main_thread = is_main_thread;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getTo_From() {
        return To_From;
    }

    public void setTo_From(String to_From) {
        this.To_From = to_From;
    }


}
