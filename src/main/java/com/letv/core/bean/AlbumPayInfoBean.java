/*
 * Plain data holder: eight private fields, each with a getter and setter that store and return the
 * value unchanged. There are no checks and no derived values.
 */
package com.letv.core.bean;

/**
 * What the video-info API says about paying for a video: its charge, whether the user bought it, tickets.
 */
public class AlbumPayInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private int chargetype;
    private int chargeflatform;
    private int validDays;
    /**
     * An int rather than a boolean. It reads 0 until set, and no method here turns it into a yes
     * or no.
     */
    private int isUserBought;
    private int ticketSize;
    /**
     * Stored as given; nothing here checks or clears it.
     */
    private String token;
    /**
     * A String, unlike the int fields, so it is null until set rather than 0.
     */
    private String isForbidden;
    private int status;

    public int getChargetype() {
        return chargetype;
    }

    public void setChargetype(int chargetype) {
        this.chargetype = chargetype;
    }

    public int getChargeflatform() {
        return chargeflatform;
    }

    public void setChargeflatform(int chargeflatform) {
        this.chargeflatform = chargeflatform;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getIsUserBought() {
        return isUserBought;
    }

    public void setIsUserBought(int isUserBought) {
        this.isUserBought = isUserBought;
    }

    public int getTicketSize() {
        return ticketSize;
    }

    public void setTicketSize(int ticketSize) {
        this.ticketSize = ticketSize;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(String isForbidden) {
        this.isForbidden = isForbidden;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
