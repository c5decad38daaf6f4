/*
 * Holds one vendor's id, name, logo, confirm token and edition domain as plain get/set properties.
 * There are no checks or defaults: every field starts null and keeps whatever a setter last gave
 * it.
 */
package com.priberix.partner.framework.model;

/**
 * A vendor (tenant) the user may log in to: the route query's answer, or a login's vendor choice.
 */
public class VendorBean {
    private String venderId;
    private String venderName;
    private String venderLogo;
    private String confirmToken;
    private String editionDomain;

    /**
     * Getters return the stored reference as it is, so a vendor never given an id yields null
     * rather than an empty string.
     */
    public String getVenderId() { return venderId; }
    public void setVenderId(String venderId) { this.venderId = venderId; }
    public String getVenderName() { return venderName; }
    public void setVenderName(String venderName) { this.venderName = venderName; }
    public String getVenderLogo() { return venderLogo; }
    public void setVenderLogo(String venderLogo) { this.venderLogo = venderLogo; }
    public String getConfirmToken() { return confirmToken; }
    public void setConfirmToken(String confirmToken) { this.confirmToken = confirmToken; }
    public String getEditionDomain() { return editionDomain; }
    public void setEditionDomain(String editionDomain) { this.editionDomain = editionDomain; }
}
