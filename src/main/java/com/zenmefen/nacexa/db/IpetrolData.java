/*
 * Carries the tanks, pumps and price poles of one iPlace, together with a mode and the iPlace id,
 * and writes them into the Room database. clearIpetrolInDatabase deletes the tank, pump and
 * price-pole rows that are keyed by iPlaceId, so iPlaceId must be set before it is called.
 * insertOnDatabase stores each parent list and then the child rows of every item: tank deliveries,
 * fuelling options and price options.
 */
package com.zenmefen.nacexa.db;

import android.content.Context;

import com.zenmefen.nacexa.db.PricePole.PricePole;
import com.zenmefen.nacexa.db.Pump.Pump;
import com.zenmefen.nacexa.db.Tank.Tank;
import com.zenmefen.nacexa.db.Utils.AppDatabase;

import java.util.List;

public class IpetrolData {

    private List<Tank> tanks;
    private List<Pump> pumps;
    private List<PricePole> pricePoles;
    private String mode;
    private String iPlaceId;


    public IpetrolData() {
    }

    /**
     * This constructor leaves mode and iPlaceId null, so setiPlaceId must be called before
     * clearIpetrolInDatabase can target the right rows.
     */
    public IpetrolData(List<Tank> tanks, List<Pump> pumps, List<PricePole> pricePoles) {
        this.tanks = tanks;
        this.pumps = pumps;
        this.pricePoles = pricePoles;
    }

    public List<Tank> getTanks() {
        return tanks;
    }

    public void setTanks(List<Tank> tanks) {
        this.tanks = tanks;
    }

    public List<Pump> getPumps() {
        return pumps;
    }

    public void setPumps(List<Pump> pumps) {
        this.pumps = pumps;
    }

    public List<PricePole> getPricePoles() {
        return pricePoles;
    }

    public void setPricePoles(List<PricePole> pricePoles) {
        this.pricePoles = pricePoles;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getiPlaceId() {
        return iPlaceId;
    }

    public void setiPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }


    /**
     * The three deletes are separate DAO calls with no transaction in this method.
     */
    public void clearIpetrolInDatabase(Context context){
        AppDatabase database = AppDatabase.getInstance(context);

        database.tankDao().delete(iPlaceId);
        database.pumpDao().delete(iPlaceId);
        database.pricePoleDao().delete(iPlaceId);
    }


    /**
     * Each list is optional: a null list is skipped entirely, and an empty list inserts nothing.
     */
    public void insertOnDatabase(Context context){
        AppDatabase database = AppDatabase.getInstance(context);

        if(getTanks() != null){
            // Parent rows are inserted before their child rows, so children are written only after
            // the items they belong to.
            database.tankDao().insertAll(getTanks());

            for(Tank tank : getTanks()){
                // Each tank's delivery list is passed to the DAO as it is, with one call per tank.
                database.tankDao().insertAllTankDeliveries(tank.getTankDeliveries());
            }
        }

        if(getPumps() != null){
            database.pumpDao().insertAll(getPumps());

            for(Pump pump : getPumps()){
                database.pumpDao().insertAllFuellingOptions(pump.getFuellingOptions());
            }
        }

        if(getPricePoles()!= null){
            database.pricePoleDao().insertAll(getPricePoles());

            for(PricePole pricePole : getPricePoles()){
                database.pricePoleDao().insertAllPriceOptions(pricePole.getPriceOptions());
            }
        }

    }
}
