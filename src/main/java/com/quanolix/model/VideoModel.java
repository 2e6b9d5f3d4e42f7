/*
 * Holder with getters only and no setters or constructors, so its fields can only be filled by
 * reflective JSON binding.
 */
package com.quanolix.model;

/**
 * One video as stored under the database root and in the local cache. The field names are the
 * JSON keys.
 */
public class VideoModel {

    private String videoId;
    private String videoName;
    private String timestamp;

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
