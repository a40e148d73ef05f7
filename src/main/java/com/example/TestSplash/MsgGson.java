/*
 * Holds one message text and its numeric id, empty and zero by default.
 */
package com.example.TestSplash;

public class MsgGson {
    public String Message   = "";
    public int    MessageID = 0;
}
