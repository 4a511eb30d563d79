/*
 * Status subtype carrying one CarModel, set and read through its accessors.
 */
package com.zalvazo.car.bean;

public class AddCarResult extends Status {
    CarModel car;

    public CarModel getCar() {
        return car;
    }

    public void setCar(CarModel car) {
        this.car = car;
    }
}
