/*
 * Bet amount and minimum chip requirement for one online table, identified by id.
 */
package com.aldeto.hazari.socketio;

public class TableConfig {
    public int id;
    public int betAmount;
    public int minChipsRequired;

    public String toString(){
        return "id= " + id + " ; betAmount= " + betAmount + "; minChipsRequired= " + minChipsRequired;
    }
}
