/*
 * Room access to RequestCloudData: save inserts a row, with a generated id when id is 0; loadAll
 * returns all rows, unordered.
 */
package g.main;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.RequestCloudData;

import java.util.List;

@Dao
public interface RequestCloudDao {
    @Insert
    void save(RequestCloudData data);

    @Query("SELECT * FROM RequestCloudData")
    List<RequestCloudData> loadAll();
}
