/*
 * The two kinds of interstitial ad: a still image or a video.
 */
package com.lx.vivolib;

public enum InterType {
    IMAGE,
    VIDEO
}
