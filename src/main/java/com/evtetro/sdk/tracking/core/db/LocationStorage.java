/*
 * Records location points and queued send records in the database from BeaconDatabase, and
 * schedules their upload through WorkManager. addLocationNew hands point building to
 * LocationHelper. addLocationTripStatus and addLocationManually build their own LocationModel
 * snapshot of connectivity, GPS, mock, battery, Wi-Fi and cell state. addLocationTripStatus
 * inserts its point at once on the disk executor, while addLocationManually buffers points and
 * writes them in batches. sendLocation reads stored records on the network executor and either
 * posts them through DbController or re-arms the unique send work. The other public methods
 * forward single calls to the location DAO on the caller's thread.
 */
package com.evtetro.sdk.tracking.core.db;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.app.ActivityCompat;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evtetro.sdk.tracking.core.AppExecutors;
import com.evtetro.sdk.tracking.core.CoreConfig;
import com.evtetro.sdk.tracking.core.callbacks.ITcpScheduler;
import com.evtetro.sdk.tracking.core.db.vo.LocationModel;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.db.vo.Records;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModel;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.evtetro.sdk.tracking.core.model.AcceleroSensorData;
import com.evtetro.sdk.tracking.core.model.GyroSensorData;
import com.evtetro.sdk.tracking.core.model.TcpContent;
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse;
import com.evtetro.sdk.tracking.core.utils.Connectivity;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;
import com.evtetro.sdk.tracking.core.utils.PhoneStateUtils;
import com.evtetro.sdk.tracking.utils.LocationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide storage for tracked locations and queued TCP records, backed by the BeaconDatabase
 * file. initDb must run before any other method, because every path dereferences
 * mContext or beaconDatabase.
 */
final class LocationStorage implements ITcpScheduler {

    private final static long DELAY = 60000;
    /**
     * Lazily created single instance, shared by every caller through getInstance.
     */
    private static LocationStorage locationStorage;
    /**
     * Buffer of points from addLocationManually that are waiting for a batch insert. The
     * synchronized wrapper makes single calls such as add and size atomic, but iteration must hold
     * the list's own lock.
     */
    private final List<LocationModel> mLocationModel;
    /**
     * Also used as the unique work name in scheduleSendingLocation, so every send request replaces
     * the one queued under this name.
     */
    private final String TAG = "LocationStorage";
    private Context mContext;
    private long lastTimeSuccessfullySent = 0;
    private boolean isBeingSend = false;
    private BeaconDatabase beaconDatabase;

    private LocationStorage() {
        mLocationModel = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LocationStorage getInstance() {
        if (locationStorage == null) {
            locationStorage = new LocationStorage();
        }
        return locationStorage;
    }

    /**
     * The context is kept for the life of the singleton and reused for preferences, system
     * services and WorkManager.
     */
    void initDb(Context context) {
        this.mContext = context;
        this.beaconDatabase = BeaconDatabase.getDatabase(mContext);
    }

    /**
     * The point is built by LocationHelper with its last two arguments null. It is stored only
     * when an initialization config exists; otherwise it is silently dropped.
     */
    void addLocationNew(long timeStamp, Location location, double[] acceleration, int numberOfSatellites, ArrayList<AcceleroSensorData> acceleroData, ArrayList<GyroSensorData> gyroData, Float proximity_sensor, Float barometer_sensor, Float temperature_sensor, Float light_sensor, int deviceState, double[] gyro, int tripStatus, Integer phoneEvent) {
        SendLocationModelTcp sendLocationModelTcp = LocationHelper.addLocation(mContext, timeStamp, location, acceleration, numberOfSatellites, proximity_sensor, barometer_sensor, temperature_sensor, light_sensor, deviceState, gyro, tripStatus, phoneEvent, null, null);
        if (CorePreference.getInstance().getInitializationConfig(mContext) != null)
            LocationHelper.addToDb(sendLocationModelTcp);
    }

    /**
     * Records a status-only point with no location and no sensor values. A trip_status above 0
     * leaves the phone event null; 0 or below marks the point with
     * EVENT_LOCATION_STOP_PROGRAMMATICALLY. For example, 1 gives a null event and 0 gives the stop
     * event.
     */
    void addLocationTripStatus(int trip_status) {
        addLocation(System.currentTimeMillis(), null, null, 0, null, null, null, null, null, null,0, null, trip_status, trip_status > 0 ? null : CoreUtils.EVENT_LOCATION_STOP_PROGRAMMATICALLY);
    }

    /**
     * Unlike addLocationNew, this path stores the point even without an initialization config; the
     * tracking code is then null.
     */
    private void addLocation(long timeStamp, Location location, double[] acceleration, int numberOfSatellites, ArrayList<AcceleroSensorData> acceleroData, ArrayList<GyroSensorData> gyroData, Float proximity_sensor, Float barometer_sensor, Float temperature_sensor, Float light_sensor, int deviceState, double[] gyro, int tripStatus, Integer phoneEvent) {
        DeviceResponse initializationConfig = CorePreference.getInstance().getInitializationConfig(mContext);
        LocationModel model = new LocationModel(initializationConfig != null ? initializationConfig.getTrackingCode() : null, location, acceleration, numberOfSatellites, gyro);
        // Milliseconds are turned into whole seconds by integer division, so 12345999 ms is stored
        // as 12345.
        model.setTimestamp(timeStamp / 1000);
        model.setGprsState(Connectivity.isConnected(mContext) ? 1 : 0);
        model.setGpsState(CoreUtils.isLocationEnabled(mContext) ? 1 : 0);
        // A null location counts as not mocked.
        model.setMockLocation(isMockLocation(mContext, location) ? 1 : 0);
        model.setLight_sensor(light_sensor);
        model.setBarometer_sensor(barometer_sensor);
        model.setTemperature_sensor(temperature_sensor);
        model.setProximity_sensor(proximity_sensor);
        model.setDevice_state(deviceState);
        model.setGprs_type(PhoneStateUtils.getGPRSType(mContext));
        model.setAirplanemode(CoreUtils.isAirplaneModeOn(mContext));
        // Concatenating with "" stores the signal value as text, so -55 becomes "-55".
        model.setWifiStrength(Connectivity.getWifiSignalStrength(mContext) + "");

        model.setTripStatus(tripStatus);
        // When location services are off, the provider-off event replaces the phone event passed
        // in.
        model.setPhoneEvent(CoreUtils.isLocationEnabled(mContext) ? phoneEvent : CoreUtils.EVENT_LOCATION_PROVIDER_OFF);
        // Each enrichment step catches its own exceptions, so a failure leaves only that step's
        // fields unset and the point is still saved.
        getBattery(mContext, model);
        setWifiValues(mContext, model);
        setCellValues(mContext, model);
        // The model is fully built before it is handed off, so the disk thread only performs the
        // insert.
        AppExecutors.getInstance().diskIO().execute(() -> beaconDatabase.locationDao().addLocation(model));
    }

    /**
     * Builds the same snapshot as addLocation, without the GPRS type, and buffers it in memory
     * instead of inserting it at once.
     */
    void addLocationManually(long timeStamp, Location location, double[] acceleration, int numberOfSatellites, ArrayList<AcceleroSensorData> acceleroData, ArrayList<GyroSensorData> gyroData, Float proximity_sensor, Float barometer_sensor, Float temperature_sensor, Float light_sensor, int deviceState, double[] gyro, int tripStatus, Integer phoneEvent) {
        DeviceResponse initializationConfig = CorePreference.getInstance().getInitializationConfig(mContext);
        LocationModel model = new LocationModel(initializationConfig != null ? initializationConfig.getTrackingCode() : null, location, acceleration, numberOfSatellites, gyro);
        model.setTimestamp(timeStamp / 1000);
        model.setGprsState(Connectivity.isConnected(mContext) ? 1 : 0);
        model.setGpsState(CoreUtils.isLocationEnabled(mContext) ? 1 : 0);
        model.setMockLocation(isMockLocation(mContext, location) ? 1 : 0);
        model.setLight_sensor(light_sensor);
        model.setBarometer_sensor(barometer_sensor);
        model.setTemperature_sensor(temperature_sensor);
        model.setProximity_sensor(proximity_sensor);
        model.setDevice_state(deviceState);
        model.setAirplanemode(CoreUtils.isAirplaneModeOn(mContext));
        model.setWifiStrength(Connectivity.getWifiSignalStrength(mContext) + "");

        model.setTripStatus(tripStatus);
        model.setPhoneEvent(CoreUtils.isLocationEnabled(mContext) ? phoneEvent : CoreUtils.EVENT_LOCATION_PROVIDER_OFF);
        getBattery(mContext, model);
        setWifiValues(mContext, model);
        setCellValues(mContext, model);
        mLocationModel.add(model);
        // Any add that finds 10 or more buffered points schedules its own flush task. The 10th add
        // flushes, and so does every later add made before an earlier flush has removed the
        // points.
        if (mLocationModel.size() >= 10) {
            AppExecutors.getInstance().networkIO().execute(() -> {
                // Copying takes a fixed snapshot, so the insert works on a stable list while other
                // threads keep adding.
                List<LocationModel> tempList = new ArrayList<>();
                tempList.addAll(mLocationModel);
                beaconDatabase.locationDao().addLocations(tempList);
                // Points are removed only after the insert returns, so a point leaves the buffer
                // only once it has been written.
                removeItemFromList(tempList);
            });
        }
    }

    /**
     * Only the flushed points themselves are removed; points buffered during the insert stay.
     */
    private void removeItemFromList(List<LocationModel> tempList) {
        // Iterating a synchronized list needs its own lock held by hand; without it, a concurrent
        // add could break the iteration.
        synchronized (mLocationModel) {
            for (LocationModel model : tempList) {
                Iterator<LocationModel> iterator = mLocationModel.iterator();
                while (iterator.hasNext()) {
                    LocationModel next = iterator.next();
                    // Matching is by identity, so only the exact objects copied into the snapshot
                    // are removed, even if an equal point is buffered.
                    if (model == next) {
                        iterator.remove();
                    }
                }
            }
        }
    }


    void setLastTimeSuccessfullySent(long lastTimeSuccessfullySent) {
        this.lastTimeSuccessfullySent = lastTimeSuccessfullySent;
    }

    private boolean isBeingSend() {
        return isBeingSend;
    }

    void setBeingSend(boolean beingSend) {
        this.isBeingSend = beingSend;
    }

    /**
     * One disk task is queued per sent point, each deleting by that point's timestamp. The deletes
     * may finish after this method returns.
     */
    void locationSuccessfullySent(List<SendLocationModel> probeLocations) {
        for (SendLocationModel probeLocation : probeLocations) {
            AppExecutors.getInstance().diskIO().execute(() -> {
                beaconDatabase.locationDao().deleteLocation(probeLocation.getTimestamp());
            });
        }
    }

    /**
     * The config is read on the caller's thread and the records on the network thread. A post
     * happens only when records exist, the device is connected and isLocationSendToServer is set;
     * in every other case the upload is tried again in 45 seconds. The post path does not
     * reschedule here.
     */
    void sendLocation() {
        final CoreConfig config = CorePreference.getInstance().getBeaconConfiguration(mContext);
        LogsUtils.d("outside Schedular data method");
        AppExecutors.getInstance().networkIO().execute(() -> {
            LogsUtils.d("Inside Schedular data method");
            List<Records> records = beaconDatabase.locationDao().getRecords();
            if (records != null && records.size() > 0 && Connectivity.isConnected(mContext) && config.isLocationSendToServer) {
                DbController.INSTANCE.postData(mContext, records);
            } else {
                scheduleNext(45);
                LogsUtils.d("Inside Schedular scheduleNext");
            }
        });
    }

    /**
     * Queues a one-time DbScheduler run after the given number of seconds, allowed only while a
     * network is connected. With REPLACE, a newer call cancels any pending request under TAG, so
     * calling with 45 and then 10 leaves only the 10-second request.
     */
    void scheduleSendingLocation(int delay) {
        LogsUtils.d("Scheduler called");
        OneTimeWorkRequest sendLocationsWorkRequest = new OneTimeWorkRequest.Builder(DbScheduler.class)
                .setInitialDelay(delay, TimeUnit.SECONDS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(mContext).enqueueUniqueWork(
                TAG,
                ExistingWorkPolicy.REPLACE,
                sendLocationsWorkRequest
        );
    }

    /**
     * Runs the DAO query directly on the caller's thread.
     */
    public List<SendLocationModel> getLocations() {
        return beaconDatabase.locationDao().getLocations();
    }

    /**
     * Returns without touching the model when there is no telephony service or when neither fine
     * nor coarse location is granted. Any exception inside is logged and keeps whatever fields
     * were already set.
     */
    private void setCellValues(Context context, LocationModel model) {
        try {
            TelephonyManager mTelephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony == null) {
                return;
            } else if ((ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    && (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                return;
            }

            String networkOperatorName = mTelephony.getNetworkOperatorName();
            // Concatenation stores a null operator name as the text "null".
            model.setServiceProvider(networkOperatorName + "");
            // Both values stay 0 when no cell location is reported, giving "0" for the cell and
            // area fields.
            int cid = 0, lac = 0;
            GsmCellLocation cellLocation = (GsmCellLocation) mTelephony.getCellLocation();
            if (cellLocation != null) {
                cid = cellLocation.getCid();
                lac = cellLocation.getLac();
            }

            model.setCellId(cid + "");
            model.setAreaCode(lac + "");
        } catch (Exception ex) {
            LogsUtils.e(ex);
        }
    }

    private void setWifiValues(Context context, LocationModel model) {
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String currentSSID = null;
            if (wifiMgr != null) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                // The SSID is read only once the supplicant state is COMPLETED; otherwise the
                // model's Wi-Fi name is left unchanged.
                if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    currentSSID = wifiInfo.getSSID();
                }
                if (currentSSID != null) {
                    model.setWifissid(currentSSID);
                }
            }
        } catch (Exception ex) {
            LogsUtils.e(ex);
        }
    }

    /**
     * Passing a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
     * registering anything. If that intent is null, all three values stay -1, so power is recorded
     * as 0.
     */
    private void getBattery(Context context, LocationModel model) {
        int level = -1;
        int power = -1;
        int voltage = -1;
        try {
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                // The level is stored as reported, without scaling by EXTRA_SCALE.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                power = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            }
            // Any plugged value above 0 counts as powered, whatever the charger type.
            model.setPower(power > 0 ? 1 : 0);
            model.setInternalBatteryVoltage(voltage);
            model.setInternalBatteryLevel(level);
        } catch (Exception ex) {
            LogsUtils.e(ex);
        }
    }

    private boolean isMockLocation(Context mContext, Location location) {
        return location != null && (location.isFromMockProvider());
    }

    /**
     * Builds a Records row from the content's timestamp, code and payload, and inserts it
     * synchronously on the caller's thread.
     */
    public void addRecords(TcpContent tcpContent) {
        beaconDatabase.locationDao().addRecord(new Records(tcpContent.getTimestamp(), tcpContent.getCode(), tcpContent.getContent()));
    }

    /**
     * Deletes the location packet with this timestamp through deleteLocationPacket.
     */
    public void deleteRecord(long timestamp) {
        beaconDatabase.locationDao().deleteLocationPacket(timestamp);
    }

    /**
     * This and the following DAO pass-throughs run synchronously on the caller's thread.
     */
    public LocationPacket getLastLocationPacket() {
        return beaconDatabase.locationDao().getLastLocationPacket();
    }

    public void addLocationPacket(LocationPacket locationpacket) {
        beaconDatabase.locationDao().addLocationPacket(locationpacket);
    }

    public int getRecordCount() {
        return beaconDatabase.locationDao().getRecordCount();
    }

    public void deleteRecordBefore(long timestamp) {
        beaconDatabase.locationDao().deleteRecordBefore(timestamp);
    }

    public void deleteRecordBeforeId(long id) {
        beaconDatabase.locationDao().deleteRecordBeforeId(id);
    }

    /**
     * count is passed to the DAO unchanged as the number of packets to fetch.
     */
    public List<LocationPacket> getRecords(int count) {
        return beaconDatabase.locationDao().getLocationPackets(count);
    }

    @Override
    public void scheduleNext(int delayDurationSeconds) {
        LogsUtils.d("Scheduler call back called");
        scheduleSendingLocation(delayDurationSeconds);
    }
}
