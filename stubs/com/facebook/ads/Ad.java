/*
 * Stand-in for Facebook Audience Network's Ad, which is not to be had here: the type its
 * listeners are handed.
 */
package com.facebook.ads;

public interface Ad {
}
