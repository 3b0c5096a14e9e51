/*
 * Stand-in for GSYVideoPlayer (a video renderer that is not rebuilt): one decoder option
 * (category, name, value). The stand-in decodes nothing, so GSYVideoManager only keeps them.
 */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int category;
    private final String name;
    private final Object value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }
}
