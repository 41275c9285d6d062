/*
 * Two constants; WebSocketik reads them from JSON by name via valueOf.
 */
package net.java.ixsator.json.tests;

public enum Sex {
    MALE, FEMALE
}
