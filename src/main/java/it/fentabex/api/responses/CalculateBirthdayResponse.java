package it.fentabex.api.responses;

public class CalculateBirthdayResponse {
    /** The due date, yyyy-MM-dd. */
    public String birthdate;
}
