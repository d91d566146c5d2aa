/*
 * Holds one calendar entry as six strings, given to the constructor in this order: date number,
 * day name, event title, event time, holiday flag and description. The fields are public, so they
 * can be read or written directly as well as through the accessors, and the description is reached
 * through getcal_descr and setcal_descr.
 */
package com.nordedex.teacherdemoapp;

public class CalenderGetandSet {

    public String Date_No;
    public String Day_Name;
    public String Event_title;
    public String Time_Event;
    /**
     * The holiday flag is kept as a string, exactly as given; this class never interprets it.
     */
    public String Is_Holiday;
    public String Description;

    /**
     * Not set by the constructor, so it starts false and changes only through setSelected.
     */
    private boolean selected;

    public CalenderGetandSet(String date_no, String day_name, String event_title, String time_event, String is_holiday, String description) {
        this.Date_No = date_no;
        this.Day_Name = day_name;
        this.Event_title = event_title;
        this.Time_Event = time_event;
        this.Is_Holiday = is_holiday;
        this.Description = description;
    }

    public String getDate_No() {

        return Date_No;
    }

    public void setDate_No(String date_No) {
        this.Date_No = date_No;
    }

    public String getDay_Name() {

        return Day_Name;
    }

    public void setDay_Name(String day_Name) {
        this.Day_Name = day_Name;
    }

    public String getEvent_title() {

        return Event_title;
    }

    public void setEvent_title(String event_title) {
        this.Event_title = event_title;
    }

    public String getTime_Event() {

        return Time_Event;
    }

    public void setTime_Event(String time_Event) {
        this.Time_Event = time_Event;
    }

    public String getIs_Holiday() {

        return Is_Holiday;
    }

    public void setIs_Holiday(String is_Holiday) {
        this.Is_Holiday = is_Holiday;
    }

    public String getcal_descr() {

        return Description;
    }

    public void setcal_descr(String description) {
        this.Description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
