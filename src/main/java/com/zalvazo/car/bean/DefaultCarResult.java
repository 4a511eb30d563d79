/*
 * Status subtype returning a CarModel together with an edit flag.
 */
package com.zalvazo.car.bean;

public class DefaultCarResult extends Status {
    CarModel result;
    /**
     * Any nonzero value, not only 1, means the car info needs editing.
     */
    int bianji;//0：不需要修改车辆信息；其它：要修改车辆信息

    public CarModel getResult() {
        return result;
    }

    public void setResult(CarModel result) {
        this.result = result;
    }

    public int getBianji() {
        return bianji;
    }

    public void setBianji(int bianji) {
        this.bianji = bianji;
    }
}
