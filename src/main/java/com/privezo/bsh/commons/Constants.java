package com.privezo.bsh.commons;

public class Constants {

    /**
     * The shop server's address, from the setting shop.baseUrl; by default a server on this machine.
     */
    public static String getBaseUrl() {
        return System.getProperty("shop.baseUrl", "http://127.0.0.1:8080/");
    }
}
