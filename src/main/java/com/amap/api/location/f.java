/*
 * Receives GPS fixes and provider changes for locator a and passes each fix to the locator's
 * handler as a what=100 message. Before sending, it records the fix time and availability in the
 * shared state a.e. When the check c.a(lat, lon) is true, the coordinates are replaced with the
 * values from w.a. After sending, it sets a.e.d_2 and hands the same location to a.e.c.a when that
 * callback exists. Provider loss, disable or outage clears the availability flag through
 * a.e.b(false).
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.aps.w;

class f
  implements LocationListener
{
  final d a;

  f(d locator)
  {
    this.a = locator;
  }

  @Override
  public void onLocationChanged(Location location)
  {
    try
    {
      this.a.e.b(true);
      this.a.e.e = SystemClock.elapsedRealtime();
      AMapLocation aMapLocation = null;
      if (location != null)
      {
        try
        {
          if (!com.amap.api.location.core.c.a(location.getLatitude(), location.getLongitude()))
          {
            aMapLocation = new AMapLocation(location);
          }
          else
          {
            // coordinates are converted before being reported
            double[] converted = w.a(location.getLongitude(), location.getLatitude());
            aMapLocation = new AMapLocation(location);
            // The result is read with index 0 as longitude and index 1 as latitude, the same order
            // as the arguments.
            aMapLocation.setLatitude(converted[1]);
            aMapLocation.setLongitude(converted[0]);
          }
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        finally
        {
          // Runs even when building or converting the location throws, so the handler still gets a
          // message; aMapLocation is null if the failure came before it was created.
          Message message = new Message();
          message.obj = aMapLocation;
          message.what = 100;
          if (this.a.d != null)
            this.a.d.sendMessage(message);
          this.a.e.d_2 = true;
          if ((this.a.e.c != null) && (this.a.e.c.a != null))
            this.a.e.c.a.a(this.a.f, aMapLocation);
        }
        return;
      }
      // A null fix is still reported, as a message with a null object, and the callback is still
      // called.
      Message message = new Message();
      message.obj = null;
      message.what = 100;
      if (this.a.d != null)
        this.a.d.sendMessage(message);
      this.a.e.d_2 = true;
      if ((this.a.e.c != null) && (this.a.e.c.a != null))
        this.a.e.c.a.a(this.a.f, null);
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }

  @Override
  public void onProviderDisabled(String provider)
  {
    if ("gps".equals(provider))
      this.a.e.b(false);
  }

  @Override
  public void onProviderEnabled(String provider)
  {
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
    // Status 0 and 1 are LocationProvider.OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE and fall
    // through to clear the flag; AVAILABLE (2) and any other value return early.
    switch (status)
    {
    default:
      return;
    case 0:
    case 1:
    }
    this.a.e.b(false);
  }
}
