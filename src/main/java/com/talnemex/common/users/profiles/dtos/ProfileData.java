/*
 * Holds one user profile as a Serializable record: private fields exposed only through getters,
 * with no setters or constructor, so the class itself never assigns them and unset fields read as
 * null or false. Each getter returns its field as stored, mapping snake_case fields to camelCase
 * accessors.
 */
package com.talnemex.common.users.profiles.dtos;

import payments.PendingPaymentUpdate;

import java.io.Serializable;

public class ProfileData implements Serializable {

    private String id;
    private String name;
    private String username;
    private String allowed_content;
    private boolean account_creator;
    private boolean kids;
    private boolean ads;
    private String tracking_id;
    private AvatarData avatar;
    private PendingPaymentUpdate metadata;

    public PendingPaymentUpdate getMetadata() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getTrackingId() {
        return tracking_id;
    }

    public String getAllowedContent() {
        return allowed_content;
    }

    public boolean isAccountCreator() {
        return account_creator;
    }

    public boolean isKids() {
        return kids;
    }

    public boolean isAds() {
        return ads;
    }

    public AvatarData getAvatar() {
        return avatar;
    }

}
