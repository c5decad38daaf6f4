/*
 * A public-field store record whose ids are boxed Longs, so a missing id reads as null, not 0.
 */
package com.priberix.partner.framework.model;

/**
 * A store of a vendor (the store the user works in).
 */
public class Stores {
    public Long id;
    public Long venderId;
    public String storeName;
    public String venderName;
    public String sapId;
}
