package com.nordedex.teacherdemoapp;

/**
 * An academic month that also keeps the English month name ("fmonth", e.g. "June").
 */
public class FromMonthDataDetail extends FromMonthData {

    public String OnlyMonth;

    public FromMonthDataDetail(String Month_Name, String Year, String Month_No, String OnlyMonth) {
        super(Month_Name, Year, Month_No);
        this.OnlyMonth = OnlyMonth;
    }

    public String getOnlyMonth() {
        return OnlyMonth;
    }
}
