/*
 * Room row of a token keyed by userId, so there is one row per user.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class UserInfoData {
    @PrimaryKey
    public long userId;

    public String token;
}
