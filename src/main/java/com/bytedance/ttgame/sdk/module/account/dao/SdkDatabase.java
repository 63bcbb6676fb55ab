/*
 * Declares the Room database that stores cloud request data, user info and fusion user info, and
 * exposes one DAO for each. Room generates the implementation. The schema is at version 11, and
 * exportSchema=false stops Room from writing a schema file at build time.
 */
package com.bytedance.ttgame.sdk.module.account.dao;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import g.main.FusionUserInfoDao;
import g.main.RequestCloudDao;
import g.main.UserInfoDao;

@Database(entities = {RequestCloudData.class, UserInfoData.class, FusionUserInfoData.class}, version = 11,exportSchema = false)
public abstract class SdkDatabase extends RoomDatabase {
    public abstract RequestCloudDao getRequestCloudDao();
    public abstract UserInfoDao getUserInfoDao();
    public abstract FusionUserInfoDao getFusionUserInfoDao();
}
