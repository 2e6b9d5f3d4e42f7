/*
 * Holds the preference keys for the last fetch time and the cached video list.
 */
package com.quanolix.global;

public class PrefEntity {

    public static final String LAST_UPDATE = "last_update";
    public static final String VIDEO_LIST = "video_list";

}
