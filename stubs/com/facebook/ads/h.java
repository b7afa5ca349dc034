package com.facebook.ads;

/** Stand-in for Audience Network's InterstitialAdListener under this app's name h: adds displayed and dismissed. */
public interface h extends d {
    void d(a_2 ad);

    void e(a_2 ad);
}
