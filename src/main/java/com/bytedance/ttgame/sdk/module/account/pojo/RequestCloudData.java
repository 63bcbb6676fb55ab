/*
 * Room row of text; on insert with an id of 0, Room assigns the id.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity
public class RequestCloudData {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String data;
}
