/*
 * Checks the two map screens. The shop-list map places one marker per listed shop and opens a
 * shop's detail from its info window. The single-shop map shows an info window with address and
 * distance and offers a route from the user's location. Info-window taps are made by calling
 * onInfoWindowClick directly.
 */
package com.zalvazo.car.shops;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.zalvazo.car.R;
import com.zalvazo.car.ui.activity.ShopDetailActivity;
import com.zalvazo.car.ui.activity.ShopListActivity;
import com.zalvazo.car.ui.activity.ShopMapActivity;
import com.zalvazo.car.ui.activity.ShopMapSingleActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * ShopMapActivity and ShopMapSingleActivity on the served AMap 2D jar. It runs under Robolectric:
 * markers are added and the info-window adapter is asked for its view; only the map tiles (network)
 * do not load. A tap on an info window is the map's callback (onInfoWindowClick), called here.
 */
public class MapTest extends ShopTestBase {

    static List<Marker> markers(android.app.Activity map) {
        // Reads the markers straight from the MapView's map, in the order getMapScreenMarkers
        // returns them.
        return ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
    }

    @Test
    public void shopListMapMarksItsShopsAndOpensOne() {
        inBeijing();
        ShopListActivity list = open(ShopListActivity.class, 1, "2");
        list.findViewById(R.id.right_img).performClick();
        ShopMapActivity map = next(list, ShopMapActivity.class);
        List<String> titles = new ArrayList<>();
        for (Marker m : markers(map)) {
            titles.add(m.getTitle());
        }
        // The marker titles must be exactly these two shops, in this order.
        assertEquals(Arrays.asList("京通汽车美容中心", "朝阳快洗坊"), titles);

        // The second marker is the second shop; its detail must receive id 2 and the 1 that the
        // list was opened with.
        map.onInfoWindowClick(markers(map).get(1));
        waitForTasks();
        Intent detail = started(map, ShopDetailActivity.class);
        assertEquals("2", param(detail, 0));
        assertEquals(1, param(detail, 1));
    }

    @Test
    public void oneShopMapOffersTheRouteFromHere() {
        inBeijing();
        ShopDetailActivity shop = open(ShopDetailActivity.class, "1", 1);
        shop.findViewById(R.id.ll_address).performClick();
        ShopMapSingleActivity map = next(shop, ShopMapSingleActivity.class);
        Marker marker = markers(map).get(0);
        // The single-shop map opens with its marker's info window already shown.
        assertTrue(marker.isInfoWindowShown());
        View window = map.getInfoWindow(marker);
        // The text joins the shop address and its distance from the location set by inBeijing, in
        // kilometres with one decimal.
        assertEquals("北京市朝阳区建国路88号 | 5.4 km", text(window, R.id.tv_detail));

        window.findViewById(R.id.ll_go).performClick();
        waitForTasks();
        // The route button offers map choices; picking the web map starts a view whose url has the
        // user's coordinates as from and the shop's as to.
        find(map.getWindow().getDecorView(), "高德网页地图").performClick();
        assertEquals("http://m.amap.com/?from=39.9087,116.3975&to=39.909412,116.461105&type=1&opt=1",
                started(map, null).getDataString());
    }
}
