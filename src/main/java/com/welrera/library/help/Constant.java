package com.welrera.library.help;

public class Constant {
    /**
     * Login token sent in the "token" header; empty when logged out.
     */
    public static String TOKEN = "";
    public static int UID = 0;
    public static int pageSize = 10;
    /**
     * Picture host for uploaded works, without scheme (the app prefixes "http://").
     */
    public static String QN_IMG_URL = "img-cdn.example/";
}
