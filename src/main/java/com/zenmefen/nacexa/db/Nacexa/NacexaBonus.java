/*
 * Maps a bonus row in the database to a place through iPlaceId, with a name and an item list kept
 * outside the table. Deleting or rekeying the parent Iplace row cascades to these rows. Rows
 * loaded through NacexaBonusDao come back with a null item list. getWithItems fills that list from
 * NacexaBonusItemDao, so callers must run it on each bonus before anything reads the items.
 */
package com.zenmefen.nacexa.db.Nacexa;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenmefen.nacexa.controller.IplaceApplication;
import com.zenmefen.nacexa.db.Iplace.Iplace;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.io.Serializable;
import java.util.List;

/**
 * The index on iPlaceId serves the per-place delete, select and row check in NacexaBonusDao.
 */
@Entity( indices = {@Index("iPlaceId")},
        foreignKeys = @ForeignKey(entity = Iplace.class,
                parentColumns = "iPlaceId",
                childColumns = "iPlaceId",
                onUpdate = ForeignKey.CASCADE,
                onDelete = ForeignKey.CASCADE ))
public class NacexaBonus implements Serializable {

    // Boxed, so it may be null; the insert then binds NULL for the id.
    @PrimaryKey
    private Integer nacexaBonusId;

    private String name;

    // Defaults to empty rather than null so the non-null column always holds a value.
    @NonNull
    private String iPlaceId = "";

    // Not a column. It stays null until getWithItems or setNacexaBonusItemList sets it.
    @Ignore
    private List<NacexaBonusItem> nacexaBonusItemList;

    public Integer getNacexaBonusId() {
        return nacexaBonusId;
    }

    public void setNacexaBonusId(Integer nacexaBonusId) {
        this.nacexaBonusId = nacexaBonusId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NacexaBonusItem> getNacexaBonusItemList() {
        return nacexaBonusItemList;
    }

    public void setNacexaBonusItemList(List<NacexaBonusItem> nacexaBonusItemList) {
        this.nacexaBonusItemList = nacexaBonusItemList;
    }

    @NonNull
    public String getIPlaceId() {
        return iPlaceId;
    }

    public void setIPlaceId(@NonNull String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    // Replaces the list with every NacexaBonusItem row whose nacexaBonusId matches, read through
    // the app-wide database instance. The query runs on the calling thread, and the method changes
    // no other field.
    public static void getWithItems(NacexaBonus nacexaBonus){
        nacexaBonus.setNacexaBonusItemList(AppDatabase.getInstance(IplaceApplication.getInstance())
                .nacexaBonusItemDao().select(nacexaBonus.getNacexaBonusId()));
    }

}
