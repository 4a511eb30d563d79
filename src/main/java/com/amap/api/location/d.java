/*
 * Registers GPS location and satellite-status listeners with the system LocationManager and
 * removes them again. Fixes go to listener c (class f) at the caller's rate and to listener b at a
 * fixed 5 s interval. Satellite events come through g into the private handler a(int, GpsStatus).
 * All of them share the state object e, which keeps fix times and an availability flag, and they
 * report results as what=100 messages to handler d. Call a(long, float) to start and b() to stop.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.amap.api.location.core.AMapLocException;

import java.util.Iterator;

public class d
{
  /**
   * Receives the what=100 result messages; it may be null, and then results are dropped.
   */
  a_2.a_3 d;
  Context f;
  LocationListener b = new e(this);
  LocationListener c = new f(this);
  private final GpsStatus.Listener g = new g(this);
  /**
   * State written by the listeners: fix timestamps (i here, e in f) and the availability flag set
   * through b(boolean).
   */
  a_2 e;

  public LocationManager a = null;

  // lets the status listener g reach the private status handler
  static void access$4200(d locator, int event, GpsStatus status)
  {
    locator.a(event, status);
  }

  d(Context context, LocationManager locationManager, a_2.a_3 handler, a_2 state)
  {
    this.f = context;
    this.a = locationManager;
    this.e = state;
    this.d = handler;
  }

  private void a(int event, GpsStatus status)
  {
    // Event 4 is GpsStatus.GPS_EVENT_SATELLITE_STATUS and event 2 is GPS_EVENT_STOPPED; other
    // events are ignored.
    if (event == 4)
    {
      int maxSatellites = status.getMaxSatellites();
      Iterator iterator = status.getSatellites().iterator();
      int usedInFix = 0;
      // Counting stops once the count passes the reported maximum, so the satellite list is not
      // walked past that point.
      while ((iterator.hasNext()) && (usedInFix <= maxSatellites))
      {
        GpsSatellite satellite = (GpsSatellite)iterator.next();
        if (satellite.usedInFix())
          usedInFix++;
      }
      // at least three satellites take part in the fix
      if (usedInFix >= 3)
        this.e.i = SystemClock.elapsedRealtime();
    }
    else if (event == 2)
    {
      // The GPS engine stopped, so the availability flag is cleared the same way f clears it on
      // provider loss.
      this.e.b(false);
    }
  }

  void a()
  {
  }

  void a(long minTime, float minDistance)
  {
    try
    {
      Looper mainLooper = this.f.getMainLooper();
      // Callbacks are bound to the main looper explicitly, but a calling thread without a looper
      // still gets one prepared first.
      if (Looper.myLooper() == null)
        Looper.prepare();
      this.a.addGpsStatusListener(this.g);
      this.a.requestLocationUpdates("gps", minTime, minDistance, this.c, mainLooper);
      // A second registration on the same provider, with a fixed 5000 ms interval and zero
      // distance and delivered to listener b, runs alongside the caller-tuned one.
      this.a.requestLocationUpdates("gps", 5000L, 0.0F, this.b, mainLooper);
    }
    catch (SecurityException securityException)
    {
      // A missing location permission is not thrown; it reaches the handler as a what=100 message
      // whose location carries the exception.
      Message message = Message.obtain();
      AMapLocation location = new AMapLocation("");
      location.setAMapException(new AMapLocException("获取基站/WiFi信息为空或失败"));
      location.setProvider("gps");
      message.obj = location;
      message.what = 100;
      if (this.d != null)
        this.d.sendMessage(message);
    }
    catch (Throwable throwable)
    {
      // Any other failure is only printed, so registration may be partly done.
      throwable.printStackTrace();
    }
  }

  void b()
  {
    // Field a must already be set, because it is dereferenced here without a check.
    if (this.c != null)
      this.a.removeUpdates(this.c);
    if (this.g != null)
      this.a.removeGpsStatusListener(this.g);
    if (this.b != null)
      this.a.removeUpdates(this.b);
  }

}
