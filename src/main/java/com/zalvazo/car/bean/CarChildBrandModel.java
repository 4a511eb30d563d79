/*
 * Holds a sub-brand id and name with a raw series string, which getChildBrands parses into
 * KeyValueModel pairs and caches in keyValueModels for later calls.
 */
package com.zalvazo.car.bean;

import com.zalvazo.car.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CarChildBrandModel {
    String sbid;//子品牌ID
    String sbName;//子品牌名称
    String vehicleSystems;//子品牌的车系名称及id [1162|老途锐,9794|普通款]
    List<KeyValueModel> keyValueModels;

    public String getSbid() {
        return sbid;
    }

    public void setSbid(String sbid) {
        this.sbid = sbid;
    }

    public String getSbName() {
        return sbName;
    }

    public void setSbName(String sbName) {
        this.sbName = sbName;
    }

    public String getVehicleSystems() {
        return vehicleSystems;
    }

    public void setVehicleSystems(String vehicleSystems) {
        this.vehicleSystems = vehicleSystems;
    }

    public List<KeyValueModel> getChildBrands() {
        // A non-empty cached list is returned as is, even if vehicleSystems was changed since.
        if (keyValueModels != null && keyValueModels.size() > 0) {
            return keyValueModels;
        }
        if (StringUtils.isNotBlank(vehicleSystems)) {
            String split[] = vehicleSystems.split(",");
            if (split.length > 0) {
                keyValueModels = new ArrayList<KeyValueModel>();
                for (String s : split) {
                    String[] split1 = s.split("\\|");
                    // Pieces without a pipe are dropped; for "1162|a|b" only 1162 and a are kept.
                    if (split1.length >= 2) {
                        keyValueModels.add(new KeyValueModel(split1[0], split1[1]));
                    }
                }
            }
        }
        // Still null when vehicleSystems was blank and no list was built earlier.
        return keyValueModels;
    }
}
