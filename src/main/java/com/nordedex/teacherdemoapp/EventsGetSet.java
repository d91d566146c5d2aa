/*
 * Holds one event's strings (ids, titles, dates, media fields and description) plus a selection
 * flag. It has no behaviour beyond plain getters and setters.
 */
package com.nordedex.teacherdemoapp;

public class EventsGetSet {

    /**
     * Not set by the constructor, so every new event starts unselected until setSelected is
     * called.
     */
    private boolean selected;
    public String Id, Title, description, FromDate, SubTitle, EventDate, SchoolEventId, photo_var, video_var, audio_var;


    /**
     * The parameter order differs from the field order: subtitle comes before fromdate, and
     * description is last after the three media values. Callers must follow this order, because
     * all ten are Strings and a swap compiles silently.
     */
    public EventsGetSet(String id, String Title, String subtitle,
                        String fromdate, String EventDate, String SchoolEventId, String photo_var,
                        String video_var, String audio_var, String description) {

        this.Id = id;
        this.Title = Title;
        this.FromDate = fromdate;
        this.SubTitle = subtitle;
        this.EventDate = EventDate;
        this.SchoolEventId = SchoolEventId;
        this.photo_var = photo_var;
        this.video_var = video_var;
        this.audio_var = audio_var;
        this.description = description;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String escription) {
        this.description = escription;
    }

    public String getFromDate() {
        return FromDate;
    }

    public void setFromDate(String fromDate) {
        this.FromDate = fromDate;

    }

    public String getSubTitle() {
        return SubTitle;
    }

    public void setSubTitle(String subTitle) {
        SubTitle = subTitle;
    }

    public String getEventDate() {
        return EventDate;
    }

    public void setEventDate(String eventDate) {
        EventDate = eventDate;
    }

    public String getSchoolEventId() {
        return SchoolEventId;
    }

    public void setSchoolEventId(String schoolEventId) {
        SchoolEventId = schoolEventId;
    }

    public String getPhoto_var() {
        return photo_var;
    }

    public void setPhoto_var(String photo_var) {
        this.photo_var = photo_var;
    }

    public String getVideo_var() {
        return video_var;
    }

    public void setVideo_var(String video_var) {
        this.video_var = video_var;
    }

    public String getAudio_var() {
        return audio_var;
    }

    public void setAudio_var(String audio_var) {
        this.audio_var = audio_var;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
