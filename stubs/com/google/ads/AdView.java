/*
 * Stand-in for the ad SDK's AdView, which no package registry serves. MainActivity only declares
 * a field of this type and shows no ads; this class lets that field compile.
 */
package com.google.ads;

/**
 * Not a View, unlike the SDK's AdView.
 */
public class AdView {
}
