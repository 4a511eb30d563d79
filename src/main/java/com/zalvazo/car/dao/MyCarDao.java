package com.zalvazo.car.dao;

import com.zalvazo.car.bean.CarModel;

/**
 * Holds two car models in static fields in memory only, with nothing written to preferences.
 * getCarModel creates an empty CarModel when none is set, so it never returns null, while
 * getMyDefaultCar returns null until setMyDefaultCar is called.
 */
public class MyCarDao {
	static CarModel carModel;
	static CarModel myDefaultCar;

	public static CarModel getCarModel() {
		if (carModel == null) {
			carModel=new CarModel();
		}
		return carModel;
	}

	public static void setCarModel(CarModel carModel) {
		MyCarDao.carModel = carModel;
	}

	public static CarModel getMyDefaultCar() {
		return myDefaultCar;
		
	}

	public static void setMyDefaultCar(CarModel car) {
		MyCarDao.myDefaultCar = car;
	}
}
