/*
 * Plain holder pairing a code string with a result string.
 */
package com.priberix.trackingreport.bean;

public class BasePo {
    public String code;
    public String result;
}
