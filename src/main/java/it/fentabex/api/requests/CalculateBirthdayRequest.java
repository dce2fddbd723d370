package it.fentabex.api.requests;

public class CalculateBirthdayRequest {
    public String userid;
    /** The first day of the last period, yyyy-MM-dd. */
    public String lastPeriodDate;
}
