/*
 * Room access to FusionUserInfoData: save inserts one row and aborts on a userId already stored;
 * loadAll returns all rows in no set order.
 */
package g.main;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.FusionUserInfoData;

import java.util.List;

@Dao
public interface FusionUserInfoDao {
    @Insert
    void save(FusionUserInfoData data);

    @Query("SELECT * FROM FusionUserInfoData")
    List<FusionUserInfoData> loadAll();
}
