/*
 * Reads the device's approximate position and its mobile cell identity and caches both in fields
 * for the getters. The constructor runs startLocationUpdates and then updateCellInfo, so the
 * fields are filled as soon as the object exists. Location comes only from each provider's last
 * known fix: the network provider is tried first, and GPS only if that gave nothing. Updates are
 * registered with this object as listener, but onLocationChanged does nothing, so cached
 * coordinates change only when startLocationUpdates runs again. stopLocationUpdates removes that
 * registration.
 */
package com.jallevo.educatednumbers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class GpsTracker extends Service implements LocationListener {
    /**
     * cellId, lac, mcc and mnc are written by updateCellInfo and stay 0 whenever a value could not
     * be read.
     */
    int cellId;
    private final Context context;
    boolean gpsEnabled = false;
    /**
     * Set to true once either provider is enabled and never reset to false.
     */
    public boolean hasProvider = false;
    /**
     * Filled only from getLastKnownLocation, so it can stay null if no provider has a cached fix.
     */
    Location lastLocation;
    protected LocationManager locationManager;
    int lac;
    double latitude;
    double longitude;
    boolean networkEnabled = false;
    int mcc;
    int mnc;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onProviderEnabled(String provider) {
    }
    public void onProviderDisabled(String provider) {
    }
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Intentionally empty: incoming fixes are not stored, so the getters reflect only the fix read
     * at start.
     */
    public void onLocationChanged(Location location) {
    }

    /**
     * The context must be stored before the two calls, because both look up system services
     * through it.
     */
    public GpsTracker(Context context) {
        this.context = context;
        startLocationUpdates();
        updateCellInfo();
    }

    public int getCellId() {
        return cellId;
    }

    public void updateCellInfo() {
        // Reset first so values from an earlier call cannot survive a failed read.
        cellId = 0;
        lac = 0;
        mcc = 0;
        mnc = 0;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            int phoneType = telephonyManager.getPhoneType();
            // 1 is TelephonyManager's GSM phone type, which matches the GsmCellLocation cast.
            if (phoneType == 1) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                cellId = gsmCellLocation.getCid();
                lac = gsmCellLocation.getLac();
            } else if (phoneType != 2) {
                cellId = 0;
                lac = 0;
            } else {
                // For CDMA, cellId and lac receive the base station's latitude and longitude
                // values as reported by CdmaCellLocation.
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                cellId = cdmaCellLocation.getBaseStationLatitude();
                lac = cdmaCellLocation.getBaseStationLongitude();
            }
        } catch (Exception e) {
            // A null cell location, a failed cast or a denied permission lands here and leaves the
            // zeros set above.
            AppUtils.logDebug("GPS Tracker", e.toString());
        }

        try {
            String networkOperator = telephonyManager.getNetworkOperator();
            if (networkOperator != null) {
                // MCC is the first three digits and MNC is the rest: for example, "310260" gives
                // mcc 310 and mnc 260; a string of three or fewer characters gives zeros.
                if (networkOperator.length() > 3) {
                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                    mnc = Integer.parseInt(networkOperator.substring(3));
                } else {
                    mcc = 0; mnc = 0;
                }
            } else {
                mcc = 0; mnc = 0;
            }
        } catch (NumberFormatException e) {
            AppUtils.logDebug("GPS Tracker", e.toString());
        }
    }

    public int getLac() {
        return lac;
    }

    public double getLatitude() {
        // Returns the latest cached fix, or 0.0 if no fix was ever read.
        Location location = this.lastLocation;
        if (location != null) {
            this.latitude = location.getLatitude();
        }
        return this.latitude;
    }

    public Location startLocationUpdates() {
        AppUtils.logDebug("Location", "Location started");
        try {
            this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
            this.gpsEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isProviderEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            this.networkEnabled = isProviderEnabled;
            // With neither provider enabled, it registers nothing and returns the current cached
            // location, which is null on a first call.
            if (!this.gpsEnabled && !isProviderEnabled) {
                return this.lastLocation;
            }
            this.hasProvider = true;
            if (isProviderEnabled) {
                // Updates at most every 600000 ms (10 minutes) and only after 100 m of movement.
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 600000, 100.0f, this);
                AppUtils.logDebug("get Network location", "get Network location");
                LocationManager manager = this.locationManager;
                if (manager != null) {
                    this.lastLocation = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Location location = this.lastLocation;
                    if (location != null) {
                        this.latitude = location.getLatitude();
                        this.longitude = this.lastLocation.getLongitude();
                    }
                }
            }
            // GPS is consulted only when the network provider produced no last known fix.
            if (this.gpsEnabled && this.lastLocation == null) {
                LocationManager manager = this.locationManager;
                if (manager != null) {
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600000, 100.0f, this);
                    AppUtils.logDebug("GPS Enabled", "GPS Enabled");
                    LocationManager currentManager = this.locationManager;
                    if (currentManager != null) {
                        this.lastLocation = currentManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        Location location = this.lastLocation;
                        if (location != null) {
                            this.latitude = location.getLatitude();
                            this.longitude = this.lastLocation.getLongitude();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logDebug("GPS Tracker", e.toString());
        }
        return this.lastLocation;
    }

    public double getLongitude() {
        Location location = this.lastLocation;
        if (location != null) {
            this.longitude = location.getLongitude();
        }
        return this.longitude;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    /**
     * A single call removes this listener from both providers, because both were registered with
     * the same object.
     */
    public void stopLocationUpdates() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
            AppUtils.logDebug("Location", "Location Stopped");
        }
    }
}
