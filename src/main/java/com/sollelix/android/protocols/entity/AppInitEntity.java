/*
 * Holds a guest ID, guest name and list of i18n strings from an init response.
 */
package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.List;

public class AppInitEntity implements BaseEntity {

    public String guest_id;

    public String guestname;

    public List<String> i18n;
}
