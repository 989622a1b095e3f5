/*
 * Declares the SDK's HTTP endpoints for Retrofit, which builds the implementation at runtime from
 * these annotations. Each annotated path is an absolute URL, so it replaces the Retrofit
 * instance's base URL. Methods that return Call do nothing until the caller runs execute() or
 * enqueue(). The single suspend method runs when awaited and returns a raw Response.
 */
package com.evtetro.sdk.intouch.api

import com.evtetro.sdk.intouch.alarms.vo.CreateAlarmResponse
import com.evtetro.sdk.intouch.alarms.vo.alarmconfig.InTouchAlarmResponse
import com.evtetro.sdk.intouch.alarms.vo.alarmlogs.InTouchAlarmLogsResponse
import com.evtetro.sdk.intouch.auth.AuthenticationResponse
import com.evtetro.sdk.intouch.devicelastdata.vo.InTouchLastDeviceStateResponse
import com.evtetro.sdk.intouch.devices.device.vo.DevicesResponse
import com.evtetro.sdk.intouch.devices.deviceInfo.DeviceInfoResponse
import com.evtetro.sdk.intouch.devices.hardwareinfo.HardwareInfoRespose
import com.evtetro.sdk.intouch.geofence.vo.UpdateGeoFenceResponse
import com.evtetro.sdk.intouch.geofence.vo.activity.GeoFenceActivityResponse
import com.evtetro.sdk.intouch.geofence.vo.creategeofence.CreateGeoFenceResponse
import com.evtetro.sdk.intouch.geofence.vo.geofence.InTouchGeoFenceResponse
import com.evtetro.sdk.intouch.locations.drive.vo.IntouchDriveResponse
import com.evtetro.sdk.intouch.locations.events.vo.LocationEventsResponse
import com.evtetro.sdk.intouch.trips.vo.CreateTripRes
import com.evtetro.sdk.intouch.trips.vo.trip.TripInfoResponse
import com.evtetro.sdk.intouch.trips.vo.trip.TripsResponse
import com.evtetro.sdk.intouch.trips.vo.triprequest.CreateTrip
import com.evtetro.sdk.tracking.core.model.createdevice.DeviceResponse
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationRequest
import com.evtetro.sdk.tracking.core.model.geolocation.GeoLocationResponse

import java.util.HashMap

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

internal interface RetrofitApiServices {

    /**
     * Retrofit drops a query parameter whose value is null, so a null ids sends no id filter. For
     * example, ids "5", includeInActive true, ignoreBeacon false and state 0 give
     * ?id=5&includeInActive=true&ignoreBeacon=false&state=0.
     */
    @GET("https://intouch.evtetro.com/iot/api/devices/")
    fun getDevices(
        @Query("id") ids: String?,
        @Query("includeInActive") includeInActive: Boolean,
        @Query("ignoreBeacon") ignoreBeacon: Boolean,
        @Query("state") state: Long
    ): Call<DevicesResponse>



    /**
     * Uses the same endpoint without the id filter, so it requests every device matching the flags
     * and state.
     */
    @GET("https://intouch.evtetro.com/iot/api/devices/")
    fun getAllDevices(
        @Query("includeInActive") includeInActive: Boolean,
        @Query("ignoreBeacon") ignoreBeacon: Boolean,
        @Query("state") state: Long
    ): Call<DevicesResponse>

    /**
     * This overload uses the same endpoint, and each map entry becomes one query parameter.
     */
    @GET("https://intouch.evtetro.com/iot/api/devices/")
    fun getDevices(@QueryMap params: HashMap<String, String>): Call<DevicesResponse>

    @GET("https://intouch.evtetro.com/iot/api/devices/drives/")
    fun getDrives(
        @Query("deviceId") id: Long,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long,
    ): Call<IntouchDriveResponse>

    /**
     * The id fills the {deviceId} path segment, so 42 gives .../devices/42/events/, while the time
     * window and skipPeriod go in the query.
     */
    @GET("https://intouch.evtetro.com/iot/api/devices/{deviceId}/events/")
    fun getLocationEvents(
        @Path("deviceId") id: Long,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long,
        @Query("skipPeriod") skipPeriod: Int,
    ): Call<LocationEventsResponse>

    @GET("https://intouch.evtetro.com/iot/api/alarms/")
    fun getAllAlarmsConfig(): Call<InTouchAlarmResponse>

    @GET("https://intouch.evtetro.com/iot/api/alarms/")
    fun getAlarmConfig(@QueryMap params: HashMap<String, String>): Call<InTouchAlarmResponse>

    @GET("https://intouch.evtetro.com/iot/api/alarms/alarmlogs/")
    fun getAlarmLogs(@QueryMap params: HashMap<String, String>): Call<InTouchAlarmLogsResponse>

    /**
     * Sends the map as an application/x-www-form-urlencoded body to a separate authentication host
     * and parses the reply into AuthenticationResponse.
     */
    @FormUrlEncoded
    @POST("https://outpost.evtetro.com/api/security/oauth/token")
    fun getOutPostToken(@FieldMap params: Map<String, String>): Call<AuthenticationResponse>

    @GET("https://intouch.evtetro.com/iot/api/geofences/")
    fun getAllGeoFences(): Call<InTouchGeoFenceResponse>


    /**
     * An empty map makes this request the same as getAllGeoFences.
     */
    @GET("https://intouch.evtetro.com/iot/api/geofences/")
    fun getGeoFences(@QueryMap params: HashMap<String, String>): Call<InTouchGeoFenceResponse>

    /**
     * Each non-null argument becomes one form field, since Retrofit leaves out nulls; buffer is
     * sent as its toString text, e.g. 25.0.
     */
    @FormUrlEncoded
    @POST("https://intouch.evtetro.com/iot/api/geofences/")
    fun createGeoFence(
        @Field("name") name: String?,
        @Field("buffer") buffer: Double?,
        @Field("geometry") geometry: String?,
    ): Call<CreateGeoFenceResponse>

    /**
     * Call<Void> discards any response body, so the caller learns the outcome only from the status
     * code.
     */
    @DELETE("https://intouch.evtetro.com/iot/api/geofences/{id}")
    fun deleteGeoFence(@Path("id") id: String?): Call<Void>

    @GET("https://intouch.evtetro.com/iot/api/geofences/activities/")
    fun getGeoFenceActivity(@QueryMap params: HashMap<String, String>): Call<GeoFenceActivityResponse>


    /**
     * Updates use POST to the geofence's own path with form fields rather than a body object, and
     * only the fields in the map are sent.
     */
    @FormUrlEncoded
    @POST("https://intouch.evtetro.com/iot/api/geofences/{id}")
    fun updateGeoFence(
        @Path("id") id: Long,
        @FieldMap params: HashMap<String, String>?,
    ): Call<UpdateGeoFenceResponse>

    @GET("https://intouch.evtetro.com/iot/api/admin/deviceData")
    fun getDeviceLastData(@QueryMap params: HashMap<String, String>): Call<InTouchLastDeviceStateResponse>


    /**
     * With null ids the id parameter is omitted, which makes the request the same as
     * getAllDevicesHardwareInfo.
     */
    @GET("https://intouch.evtetro.com/iot/api/devices/hardwareinfo/")
    fun getDevicesHardwareInfo(@Query("id") ids: String?): Call<HardwareInfoRespose>

    @GET("https://intouch.evtetro.com/iot/api/devices/info/")
    fun getDevicesInfo(@Query("id") ids: String?): Call<DeviceInfoResponse>

    @GET("https://intouch.evtetro.com/iot/api/devices/info/")
    fun getAllDevicesInfo(): Call<DeviceInfoResponse>

    @GET("https://intouch.evtetro.com/iot/api/devices/hardwareinfo/")
    fun getAllDevicesHardwareInfo(): Call<HardwareInfoRespose>



    /**
     * The request object is serialized by the Retrofit instance's converter, and the reply is
     * parsed into GeoLocationResponse.
     */
    @POST(" https://atlas.mapmyindia.com/api/places/geo-location")
    fun sendCellIdBasedGeoLocation(
        @Body requestBody: GeoLocationRequest,
    ): Call<GeoLocationResponse>


    @POST
    suspend fun sendBeaconToInTouch(
        @Url url: String,
        @Header("trackingCode") trackingCode: String?,
        @Body requestBody: String
    ): Response<Void>

    /**
     * CreateTrip is serialized as the request body, and the parsed reply may be null.
     */
    @POST("https://intouch.evtetro.com/iot/api/trips/")
    fun createTrip(@Body createTrip: CreateTrip): retrofit2.Call<CreateTripRes?>

    @GET("https://intouch.evtetro.com/iot/api/trips/")
    fun getTripList(@QueryMap params: Map<String, String>): retrofit2.Call<TripsResponse?>

    @GET("https://intouch.evtetro.com/iot/api/trips/{id}")
    fun getTripInfo(
        @Path("id") id: String,
        @QueryMap params: Map<String, String>,
    ): retrofit2.Call<TripInfoResponse?>

    /**
     * Closing a trip is a DELETE on the trip's close sub-path, and the reply body is discarded.
     */
    @DELETE("https://intouch.evtetro.com/iot/api/trips/{id}/close")
    fun closeTrip(@Path("id") id: String): retrofit2.Call<Void?>

    @POST("https://intouch.evtetro.com/iot/api/alarms/")
    @FormUrlEncoded
    fun createAlarm(@FieldMap params: HashMap<String?, String?>?): Call<CreateAlarmResponse?>

    /**
     * Like updateGeoFence, this is a POST to the alarm's own path carrying only the map's form
     * fields.
     */
    @POST("https://intouch.evtetro.com/iot/api/alarms/{id}")
    @FormUrlEncoded
    fun updateAlarm(
        @Path("id") id: Long,
        @FieldMap params: HashMap<String?, String?>?,
    ): Call<Void?>

    @DELETE("https://intouch.evtetro.com/iot/api/alarms/{id}")
    fun deleteAlarm(@Path("id") id: String?): Call<Void?>


    /**
     * Creates a device from form fields at the singular device path.
     */
    @POST("https://intouch.evtetro.com/iot/api/device/")
    @FormUrlEncoded
    fun createDevice(@FieldMap params: HashMap<String?, String?>?): Call<DeviceResponse?>

}
