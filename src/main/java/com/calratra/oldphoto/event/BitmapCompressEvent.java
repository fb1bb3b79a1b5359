package com.calratra.oldphoto.event;

/**
 * Posted when the picked photo has been compressed and the result page should show it.
 */
public class BitmapCompressEvent {
}
