/*
 * Builds the SDK's Room database under Robolectric, saves one row through each of its three DAOs,
 * and checks that the schema version is 11 and that each row reads back.
 */
package com.bytedance.ttgame.sdk.module.account.dao

import android.arch.persistence.room.Room
import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData
import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkDatabaseTest {

    @Test
    fun buildsAtVersion11AndReadsBackARowOfEachTable() {
        // Room rejects queries on the main thread unless they are allowed here, and under
        // Robolectric the test thread counts as the main thread.
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), SdkDatabase::class.java, "gsdk.db")
            .allowMainThreadQueries().build()
        db.requestCloudDao.save(RequestCloudData().apply { data = "cloud" })
        db.userInfoDao.save(UserInfoData().apply { userId = 7; token = "user" })
        db.fusionUserInfoDao.save(FusionUserInfoData().apply { userId = 8; token = "fusion" })

        // Fails if the version declared on SdkDatabase changes.
        assertEquals(11, db.openHelper.writableDatabase.version)
        assertEquals("cloud", db.requestCloudDao.loadAll()[0].data)
        assertEquals("user", db.userInfoDao.loadAll()[0].token)
        assertEquals("fusion", db.fusionUserInfoDao.loadAll()[0].token)
        db.close()
    }
}
