package com.garbenor.laidian.utils.video.model;

/**
 * A picture or video picked from the device for a new video.
 */
public class MediaFile {
}
