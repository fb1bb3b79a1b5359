/*
 * Stand-in for com.kongzue.dialog.v2.DialogSettings of the Kongzue dialog library (not on Maven
 * Central), written from the app's calls. Only the global style setting the app assigns is kept;
 * the dialogs of this stand-in have one plain Android look whatever its value.
 */
package com.kongzue.dialog.v2;

public class DialogSettings {

    /** Dialog style chosen by the app (it sets 2); kept for later dialogs, not otherwise used. */
    public static int style = 0;
}
