/*
 * Declares a single callback, needLogin, with no arguments or result.
 */
package com.calratra.network.listener;

public interface NeedLoginListener {
   void needLogin();
}
