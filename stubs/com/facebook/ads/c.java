package com.facebook.ads;

/** Stand-in for Audience Network's AdError under this app's name c: a() the code (1001 no fill), b() the message. */
public class c {
    private final int code;
    private final String message;

    public c(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
