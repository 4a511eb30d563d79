/*
 * Computes great-circle distances and formats them as short km or metre labels. The
 * four-coordinate methods take degrees. The two-coordinate overload measures from the latitude and
 * longitude strings kept by SharePreUtil and shows "未知" when either one is blank.
 */
package com.zalvazo.car.util;

public class MyDistanceUtil
{
	private static final double EARTH_RADIUS = 6378137;

	private static double rad(double d)
	{
		return d * Math.PI / 180.0;
	}

	public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2)
	{
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine formula on radians: s is the central angle, and multiplying it by the radius
		// gives metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds the metres to four decimal places, so 1234.567891 becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;

	}
	
	public static String getDistanceOfTwoPointsString(double lat1, double lng1, double lat2, double lng2)
	{
	   String distancestr;
	   
	   double distince=  DistanceOfTwoPoints(lat1, lng1, lat2, lng2)/1000;
	   
	   // Kilometres above 99 show ">99km"; values strictly between 10 and 99 are truncated, so
	   // 42.7 shows "42km"; anything else, including exactly 10 or 99, shows one decimal.
	   if(distince>99)
	   {
		   distancestr = ">99km";
	   }
	   else if(distince>10 && distince<99)
	   {
		   distancestr = (int)distince+"km";
	   }
	   else
	   {
		   distancestr = String.format("%.1fkm", distince);
	   }
		
		return distancestr;
		
	}
	
	/**
	 *  两点距离（显示自动匹配合适单位）
	 */
	public static String getDistanceOfTwoPointsString(double lat2, double lng2)
	{
		// The stored default is "" when no location is stored; the distance is then unknown.
		String latstr = SharePreUtil.getString("lat");
		String lonstr = SharePreUtil.getString("lon");
		if(!StringUtils.isNotBlank(latstr) || !StringUtils.isNotBlank(lonstr))
		{
			return "未知";
		}
		double mylat = Double.parseDouble(latstr);
		double mylon = Double.parseDouble(lonstr);
		return   getDistanceOfTwoPointsString(mylat, mylon,lat2,lng2);
	}
	
	
	public static  String getNiceDistance( String distincestr)
	{
		
		String str ;
		if(StringUtils.isNotBlank(distincestr))
		{
		   double distince = Double.parseDouble(distincestr);	
		   // The input is in kilometres; one or less is shown as metres, so "0.35" gives "350 m".
		   if(distince>1)
	       {
			   str =String.format("%.1fkm", distince) ;
	       }
	      else
	      {
	    	   str =String.format("%.0f m", 1000*distince) ;
	      }
		}
		else
		{
			str ="未知";	
		}
		
		return str;
		
	}
}
