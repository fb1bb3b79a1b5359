/*
 * An empty type: having no fields, it keeps no values from a response body.
 */
package com.calratra.network.res;

public class RegisterRes {

}
