package com.nordedex.teacherdemoapp;

/**
 * One academic month. Month_Name is the label shown ("June-2026" or "All"), Month_No the two digit
 * month.
 */
public class FromMonthData {

    public String Month_Name, Year, Month_No;

    public FromMonthData(String Month_Name, String Year, String Month_No) {
        this.Month_Name = Month_Name;
        this.Year = Year;
        this.Month_No = Month_No;
    }

    public String getMonth_Name() {
        return Month_Name;
    }

    public String getYear() {
        return Year;
    }

    public String getMonth_No() {
        return Month_No;
    }
}
