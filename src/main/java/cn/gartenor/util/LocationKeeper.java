/*
 * Stores the last known province, city, address and integer latitude/longitude in a private
 * preferences file named "location-keeper". Each setter commits synchronously, and the getters
 * return null or -1 when nothing has been saved.
 */
package cn.gartenor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.mapapi.GeoPoint;

/**
 * location keeper, saves your location to shared preferences
 * 
 */
public class LocationKeeper {

	private SharedPreferences sp;
	
	public LocationKeeper(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		sp = context.getSharedPreferences("location-keeper", 0);//get sharepreferences
	}

	public void clear() {
		sp.edit().clear().commit();
	}
	
	//province
	public String getProvince(){
		return sp.getString("province", null);
	}
	public void setProvince(String province){
		sp.edit().putString("province", province).commit();
	}
	
	//city
	public String getCity(){
		return sp.getString("city", null);
	}
	public void setCity(String city){
		sp.edit().putString("city", city).commit();
	}
	
	//address
	public String getAddress(){
		return sp.getString("address", null);
	}
	public void setAddress(String address){
		sp.edit().putString("address", address).commit();
	}
	
	//location as "longitude,latitude", empty if not saved
	public String getLocation(){
		
		// The stored ints are millionths of a degree, e.g. 39900000 becomes 39.9.
		double lat = getLatitude() * 1E-6;
		double lon = getLongitude() * 1E-6;
		// Returns longitude first; if either stored value is -1, the result is the empty string.
		return (getLatitude() != -1 && getLongitude() != -1) ? lon + "," + lat : "";
		
	}
	
	//geopoint
	public GeoPoint getGeoPoint(){
		// No -1 check here, so an unsaved location becomes a GeoPoint of (-1, -1).
		return new GeoPoint(getLatitude(), getLongitude());
	}
	
	//latitude
	public int getLatitude(){
		return sp.getInt("latitude", -1);
	}
	public void setLatitude(int lat){
		sp.edit().putInt("latitude", lat).commit();
	}
	
	//longitude
	public int getLongitude(){
		return sp.getInt("longitude", -1);
	}
	public void setLongitude(int longitude){
		sp.edit().putInt("longitude", longitude).commit();
	}
}
