package com.evtetro.sdk.tracking.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import androidx.core.app.ActivityCompat;

import com.evtetro.sdk.tracking.base.SdkManagerProvider;
import com.evtetro.sdk.tracking.core.db.vo.IndashParams;
import com.evtetro.sdk.tracking.core.db.vo.LocationModel;
import com.evtetro.sdk.tracking.core.db.vo.LocationPacket;
import com.evtetro.sdk.tracking.core.db.vo.SendLocationModelTcp;
import com.evtetro.sdk.tracking.core.model.TcpContent;
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationRequest;
import com.evtetro.sdk.tracking.core.utils.Connectivity;
import com.evtetro.sdk.tracking.core.utils.CorePreference;
import com.evtetro.sdk.tracking.core.utils.CoreUtils;
import com.evtetro.sdk.tracking.core.utils.LogsUtils;
import com.evtetro.sdk.tracking.core.utils.PhoneStateUtils;
import com.evtetro.sdk.tracking.transport.DataConverter;
import com.evtetro.sdk.tracking.transport.LocationTransportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds location reports with the device's state, stores them, and builds the cell-tower
 * request for the geolocation lookup.
 */
public final class LocationHelper {

    private static final String TOPIC_BEACON_ANDROID = "beacon_android";
    /** Type of the frames that carry location reports (heartbeats are type 4). */
    public static final int TYPE_LOCATION = 1;

    private LocationHelper() {
    }

    /**
     * @return the push topic every tracking device subscribes to
     */
    public static String getTOPIC_BEACON_ANDROID() {
        return TOPIC_BEACON_ANDROID;
    }

    /**
     * Builds one report. The location-derived values (speed in km/h, heading, hdop, source,
     * satellites) follow LocationModel; a null location gives a report without position.
     *
     * @param timeStamp          time of the report in milliseconds (stored in seconds)
     * @param numberOfSatellites satellites in the fix; 0 lets LocationModel estimate it
     * @param deviceState        detected activity
     * @param tripStatus         trip status (1 while tracking)
     * @param phoneEvent         event code such as CoreUtils.EVENT_LOCATION_PERMISSION_DENIED, or null
     * @param greenDriveType     driving event (harsh acceleration, braking, crash), or null
     * @param isSos              true for an SOS report
     */
    public static SendLocationModelTcp addLocation(Context context, long timeStamp, Location location, double[] acceleration,
                                                   int numberOfSatellites, Float proximitySensor, Float barometerSensor,
                                                   Float temperatureSensor, Float lightSensor, int deviceState, double[] gyro,
                                                   int tripStatus, Integer phoneEvent, Integer greenDriveType, Boolean isSos) {
        String trackingCode = CorePreference.getInstance().getTrackingCode(context);
        // Passing 0 satellites lets LocationModel estimate the count. A null location still builds
        // a model, just without position.
        LocationModel derived = new LocationModel(trackingCode, location, null, numberOfSatellites, null);
        SendLocationModelTcp model = new SendLocationModelTcp();
        // Milliseconds to seconds, truncated: 1_700_000_123_456 becomes 1_700_000_123.
        model.timestamp = timeStamp / 1000;
        // uniqueId is never null. It is an empty string when no tracking code is stored.
        model.uniqueId = trackingCode != null ? trackingCode : "";
        model.latitude = derived.getLatitude();
        model.longitude = derived.getLongitude();
        model.speed = derived.getSpeed();
        model.heading = derived.getHeading();
        model.accuracy = derived.getAccuracy();
        model.altitude = derived.getAltitude();
        model.hdop = derived.getHdop();
        model.locationSource = derived.getLocationSource();
        model.numberOfSatellites = derived.getNumberOfSatellites();
        model.cellIdSignalStrength = derived.getCellIdSignalStrength();
        model.gsmlevel = derived.getGsmlevel();
        model.callStatus = derived.getCallStatus();
        // A non-null array needs at least three values (x, y, z), or this throws. The same holds
        // for gyro below. When the array is null, the axes keep their defaults.
        if (acceleration != null) {
            model.accelerometerX = acceleration[0];
            model.accelerometerY = acceleration[1];
            model.accelerometerZ = acceleration[2];
        }
        if (gyro != null) {
            model.gyroX = gyro[0];
            model.gyroY = gyro[1];
            model.gyroZ = gyro[2];
        }
        // A null isSos counts as no SOS, which avoids unboxing a null Boolean.
        model.sos = isSos != null && isSos ? 1 : 0;
        // Read once, so gpsState and phoneEvent agree within one report.
        boolean locationEnabled = CoreUtils.isLocationEnabled(context);
        model.gpsState = locationEnabled ? 1 : 0;
        model.gprsState = Connectivity.isConnected(context) ? 1 : 0;
        // A null location is reported as not mocked.
        model.mockLocation = location != null && location.isFromMockProvider() ? 1 : 0;
        // With location services off, the provider-off event replaces the event passed in.
        model.phoneEvent = locationEnabled ? phoneEvent : CoreUtils.EVENT_LOCATION_PROVIDER_OFF;
        model.proximitySensor = proximitySensor;
        model.barometerSensor = barometerSensor;
        model.temperatureSensor = temperatureSensor;
        model.lightSensor = lightSensor;
        model.deviceState = deviceState;
        model.gprsType = PhoneStateUtils.getGPRSType(context);
        model.isAirplanemode = CoreUtils.isAirplaneModeOn(context);
        model.wifiStrength = String.valueOf(Connectivity.getWifiSignalStrength(context));
        model.tripStatus = tripStatus;
        model.greenDriveType = greenDriveType;
        // Without in-dash parameters, the vehicle fields keep their defaults.
        IndashParams indash = SdkManagerProvider.getSdkManager(context).getInDashParams();
        if (indash != null) {
            model.distanceToEmpty = indash.getDistanceToEmpty();
            model.fastChargeIndicator = indash.getFastChargeIndicator();
            model.stateOfCharge = indash.getStateOfCharge();
            model.totalMileage = indash.getTotalMileage();
            model.chargingFinishTime = indash.getChargingFinishTime();
        }
        // Each of these fills fields only when its data is available; otherwise those fields stay
        // unset.
        setBattery(context, model);
        setWifi(context, model);
        setCell(context, model);
        return model;
    }

    /**
     * Hands the report to the transport worker, which stores it as one location packet and sends
     * it in turn (LocationTransportManager.handOn). Storage must have been initialised
     * (IStorageEngine.init).
     */
    public static void addToDb(SendLocationModelTcp model) {
        // A null report is dropped without reaching the transport.
        if (model == null) return;
        LocationTransportManager.handOn(model);
    }

    /**
     * @return a packet holding just this report, timed like it
     */
    public static LocationPacket toLocationPacket(SendLocationModelTcp model) {
        // Collections.singletonList is immutable, so it is copied into an ArrayList to give the
        // packet a modifiable list.
        return new LocationPacket(new ArrayList<>(Collections.singletonList(model)), model.timestamp);
    }

    /**
     * The content sent for stored packets: their reports as one JSON array, under the tracking
     * code of the first report, timed like the last packet.
     */
    public static TcpContent toTcpContent(List<LocationPacket> packets) {
        // Reports are flattened in packet order. With no packets, or only empty ones,
        // reports.get(0) throws, so at least one report is required. Example: p1 (2 reports, time
        // 100) and p2 (1 report, time 160) give a 3-element array, p1's first uniqueId, and time
        // 160.
        List<SendLocationModelTcp> reports = new ArrayList<>();
        for (LocationPacket packet : packets) {
            reports.addAll(packet.getLocationPacket());
        }
        return new TcpContent(new DataConverter().fromListToString(reports), reports.get(0).uniqueId, TYPE_LOCATION,
                packets.get(packets.size() - 1).getTimestamp(), false);
    }

    /**
     * Builds the cell-tower request from the cells the phone is registered to.
     *
     * @return the request, or null without location permission or without a known cell
     */
    @SuppressLint("MissingPermission")
    public static GeoLocationRequest getGeoLocationModel(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Only fine location is accepted here, whereas setCell also accepts coarse.
        if (telephony == null || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        List<CellInfo> cells;
        // A SecurityException from getAllCellInfo is treated like having no cell and gives null.
        try {
            cells = telephony.getAllCellInfo();
        } catch (SecurityException e) {
            return null;
        }
        List<GeoLocationRequest.CellTower> towers = new ArrayList<>();
        String radioType = null;
        if (cells != null) {
            for (CellInfo cell : cells) {
                // Only cells the phone is registered to are used; neighbouring cells are skipped.
                if (!cell.isRegistered()) continue;
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    towers.add(new GeoLocationRequest.CellTower((long) id.getCi(), id.getTac(), id.getMcc(), id.getMnc(),
                            ((CellInfoLte) cell).getCellSignalStrength().getDbm()));
                    // radioType comes from the first registered cell of a handled type. For an LTE
                    // cell followed by a GSM cell, it stays "lte".
                    if (radioType == null) radioType = "lte";
                } else if (cell instanceof CellInfoWcdma) {
                    CellIdentityWcdma id = ((CellInfoWcdma) cell).getCellIdentity();
                    towers.add(new GeoLocationRequest.CellTower((long) id.getCid(), id.getLac(), id.getMcc(), id.getMnc(),
                            ((CellInfoWcdma) cell).getCellSignalStrength().getDbm()));
                    if (radioType == null) radioType = "wcdma";
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    towers.add(new GeoLocationRequest.CellTower((long) id.getCid(), id.getLac(), id.getMcc(), id.getMnc(),
                            ((CellInfoGsm) cell).getCellSignalStrength().getDbm()));
                    if (radioType == null) radioType = "gsm";
                }
            }
        }
        // Also reached when the cell list is null, or when every registered cell is of a type
        // other than LTE, WCDMA or GSM.
        if (towers.isEmpty()) return null;
        GeoLocationRequest request = new GeoLocationRequest();
        request.setRadioType(radioType);
        request.setConsiderIp(false);
        request.setCellTowers(towers);
        return request;
    }

    private static void setBattery(Context context, SendLocationModelTcp model) {
        // A null receiver returns the last sticky battery broadcast without registering.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // Missing extras give 0. The level is the raw EXTRA_LEVEL value, not scaled to a
            // percentage.
            model.internalBatteryLevel = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            model.internalBatteryVoltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // Any plug source (AC, USB, wireless) counts as powered.
            model.power = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0 ? 1 : 0;
        }
    }

    private static void setWifi(Context context, SendLocationModelTcp model) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
        // The SSID is taken only once association has completed; otherwise wifissid stays unset.
        if (info != null && info.getSupplicantState() == SupplicantState.COMPLETED) {
            model.wifissid = info.getSSID();
        }
    }

    @SuppressLint("MissingPermission")
    private static void setCell(Context context, SendLocationModelTcp model) {
        TelephonyManager telephony = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Either fine or coarse location permission is enough here.
        if (telephony == null || (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        // On SecurityException, serviceProvider may already be set while the cell fields stay
        // unset.
        try {
            model.serviceProvider = telephony.getNetworkOperatorName();
            // Only a GSM-style cell location fills cellId and areaCode; any other kind leaves them
            // unset.
            if (telephony.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation cell = (GsmCellLocation) telephony.getCellLocation();
                model.cellId = String.valueOf(cell.getCid());
                model.areaCode = String.valueOf(cell.getLac());
            }
        } catch (SecurityException e) {
            LogsUtils.e(e);
        }
    }
}
