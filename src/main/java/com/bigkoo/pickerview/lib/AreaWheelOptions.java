/*
 * Drives three WheelView columns for province, city and area inside a given view. setPicker must
 * run first. It finds the wheels, fills the province wheel and, when cities are shown, fills the
 * city wheel from the first province. It also sizes the text from screenheight, hides unused
 * wheels, and can link the city wheel to the province wheel. currentProv and currentCity track the
 * selection as listeners fire, and the getters read positions back from the wheels.
 */
package com.bigkoo.pickerview.lib;

import android.view.View;

import com.bigkoo.pickerview.city.CityBean;
import com.bigkoo.pickerview.city.ProvinceBean;
import com.zalvazo.car.R;

import java.util.ArrayList;
import java.util.List;

public class AreaWheelOptions {
    private View view;
    private WheelView wv_option1;
    private WheelView wv_option2;
    private WheelView wv_option3;

    private List<ProvinceBean> provincelist;

    private ProvinceBean currentProv;
    private CityBean currentCity;
    private String currentArea;
    boolean isShowCity = false;
    boolean isShowArea = false;

    /**
     * Read only in setPicker; if it is still 0 there, the wheel text size becomes 0.
     */
    public int screenheight;

    public AreaWheelOptions(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPicker(List<ProvinceBean> provinceList) {
        setPicker(provinceList, false, false, false);
    }

    public void setPicker(List<ProvinceBean> provinceList, boolean isShowCity, boolean isShowArea, boolean linkage) {
        this.provincelist = provinceList;
        this.isShowCity = isShowCity;
        this.isShowArea = isShowArea;

        wv_option1 = (WheelView) view.findViewById(R.id.options1);
        // The list must actually be an ArrayList, or the cast throws.
        wv_option1.setAdapter(new ArrayWheelAdapter<>((ArrayList<ProvinceBean>) provincelist, 12));
        wv_option1.setCurrentItem(0);
        // An empty province list throws here.
        currentProv = provincelist.get(0);

        wv_option2 = (WheelView) view.findViewById(R.id.options2);
        // The city wheel gets its first adapter only when the first province has cities; otherwise
        // it stays without one and currentCity keeps its earlier value.
        if (isShowCity && currentProv.getCitys() != null && currentProv.getCitys().size() > 0) {
            wv_option2.setAdapter(new ArrayWheelAdapter<CityBean>((ArrayList<CityBean>) (currentProv.getCitys())));
            wv_option2.setCurrentItem(0);
            currentCity = currentProv.getCitys().get(0);
        }

        wv_option3 = (WheelView) view.findViewById(R.id.options3);

        // Scale the wheel text size with the screen height
        int textSize = (screenheight / 100) * 3;
        wv_option1.TEXT_SIZE = textSize;
        wv_option2.TEXT_SIZE = textSize;
        wv_option3.TEXT_SIZE = textSize;

        if (!isShowCity) {
            wv_option2.setVisibility(View.GONE);
        }

        if (!isShowArea) {
            wv_option3.setVisibility(View.GONE);
        }

        // Reload the city wheel when the province changes
        OnWheelChangedListener wheelListener_option1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the wheel's position rather than newValue, then resets the city wheel to
                // the new province's first city.
                int n_option1 = wv_option1.getCurrentItem();
                currentProv = provincelist.get(n_option1);

                if (isShowCity && currentProv.getCitys() != null) {
                    wv_option2.setAdapter(new ArrayWheelAdapter<CityBean>((ArrayList<CityBean>) currentProv.getCitys()));
                    // A province with an empty city list still swaps in an empty adapter, but
                    // currentCity keeps the previous province's city.
                    if (currentProv.getCitys() != null && currentProv.getCitys().size() > 0) {
                        wv_option2.setCurrentItem(0);
                        currentCity = currentProv.getCitys().get(0);
                    }
                }
            }
        };

        OnWheelChangedListener wheelListener_option2 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int n_option2 = wv_option2.getCurrentItem();
                // Registered only when the area wheel is shown and linkage is on; it throws if
                // currentProv has no city list.
                currentCity = currentProv.getCitys().get(n_option2);
            }
        };

        // Without linkage, the city wheel keeps the first province's cities whatever province is
        // picked.
        if (isShowCity && linkage) {
            wv_option1.addChangingListener(wheelListener_option1);
        }

        if (isShowArea && linkage) {
            wv_option2.addChangingListener(wheelListener_option2);
        }

    }

    public void setLabels(String label1, String label2, String label3) {
        // A null label leaves that wheel's label unchanged.
        if (label1 != null)
            wv_option1.setLabel(label1);
        if (label2 != null)
            wv_option2.setLabel(label2);
        if (label3 != null)
            wv_option3.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
        wv_option2.setCyclic(cyclic);
        wv_option3.setCyclic(cyclic);
    }

    public int[] getCurrentItems() {
        int[] currentItems = new int[3];
        currentItems[0] = wv_option1.getCurrentItem();
        currentItems[1] = wv_option2.getCurrentItem();
        currentItems[2] = wv_option3.getCurrentItem();
        return currentItems;
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // No range check is done here; the wheels receive the indexes as given.
        wv_option1.setCurrentItem(option1);
        wv_option2.setCurrentItem(option2);
        wv_option3.setCurrentItem(option3);
    }

    public String[] getCurrentItemsName() {
        String[] currentItems = new String[3];
        currentItems[0] = provincelist.get(wv_option1.getCurrentItem()).getName();
        // The city name is looked up in currentProv's list, which follows the province wheel only
        // when the linkage listener is attached; slot 2 stays null.
        currentItems[1] = isShowCity
                && currentProv.getCitys() != null
                && currentProv.getCitys().size() > 0 ? currentProv.getCitys()
                .get(wv_option2.getCurrentItem()).getName() : "";
        return currentItems;
    }
}
