/*
 * One weight entry: a date string plus int weight, gain and week.
 */
package it.fentabex.api.models;

public class Weights {
    public String date;
    public int weight;
    public int gain;
    public int week;
}
