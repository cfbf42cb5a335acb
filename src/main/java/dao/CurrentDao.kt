package dao

import androidx.room.Dao
import androidx.room.Insert
import model.CurrentData

@Dao
interface CurrentDao {
    @Insert
    suspend fun insertAll(currentList: List<CurrentData>)
}
