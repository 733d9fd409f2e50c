/*
 * Holds a saved server IP address and customer name and number.
 */
package com.gartatia.libraries.helper;

/**
 * IP配置model
 *
 */
public class IPConfiguration {

    public String ipAddress;
    public String customerName;
    public String customerNumber;

}
