/*
 * Room access to UserInfoData: save inserts and aborts on a stored userId; loadAll returns all
 * rows, unordered.
 */
package g.main;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

@Dao
public interface UserInfoDao {
    @Insert
    void save(UserInfoData data);

    @Query("SELECT * FROM UserInfoData")
    List<UserInfoData> loadAll();
}
