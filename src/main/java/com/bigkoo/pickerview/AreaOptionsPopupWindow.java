/*
 * Shows a popup with up to three wheels for picking a province, a city and an area, and reports
 * the choice through a listener. The constructor inflates the layout and tags the submit and
 * cancel buttons so that one click handler can tell them apart. It then hands the wheel container
 * to an AreaWheelOptions along with the screen height. The setPicker, setSelectOptions, setLabels
 * and setCyclic overloads forward to that helper, filling unused levels with false, 0 or null.
 * Call a setPicker overload before the other setters, because the helper only looks up its wheels
 * there.
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.city.ProvinceBean;
import com.bigkoo.pickerview.lib.AreaWheelOptions;
import com.bigkoo.pickerview.lib.ScreenInfo;
import com.zalvazo.car.R;

import java.util.ArrayList;

public class AreaOptionsPopupWindow extends PopupWindow implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    private View btnSubmit, btnCancel;

    private OnOptionsSelectListener optionsSelectListener;
    private View rootView;

    AreaWheelOptions wheelOptions;

    /**
     * The context is cast to Activity for ScreenInfo, so passing any other Context throws
     * ClassCastException.
     */
    public AreaOptionsPopupWindow(Context context) {
        super(context);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background lets setOutsideTouchable take effect, so a tap outside the popup
        // dismisses it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.pw_options_area, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        View optionspicker = rootView.findViewById(R.id.optionspicker);

        // Wheel text size is derived from the screen height
        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        wheelOptions = new AreaWheelOptions(optionspicker);
        // The helper reads screenheight only inside setPicker, so it has to be set here, before
        // any setPicker call.
        wheelOptions.screenheight = screenInfo.getHeight();

        setContentView(rootView);
    }

    public void setPicker(ArrayList<ProvinceBean> optionsItems) {
        wheelOptions.setPicker(optionsItems, false, false, false);
    }
    public void setPicker(ArrayList<ProvinceBean> options1Items, boolean isShowCity, boolean linkage) {
        wheelOptions.setPicker(options1Items,isShowCity,false,linkage);
    }

    public void setPicker(ArrayList<ProvinceBean> options1Items, boolean isShowCity, boolean isShowArea, boolean linkage) {
        wheelOptions.setPicker(options1Items, isShowCity, isShowArea, linkage);
    }

    public void setSelectOptions(int option) {
        wheelOptions.setCurrentItems(option, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);
    }

    public void setLabels(String label1) {
        wheelOptions.setLabels(label1, null, null);
    }

    public void setLabels(String label1, String label2) {
        wheelOptions.setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }


    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so the tag is one of the two strings set in the
        // constructor.
        String tag = (String) v.getTag();
        // Cancel only dismisses; any other tag is treated as submit.
        if (tag.equals(TAG_CANCEL)) {
            dismiss();
        } else {
            if (optionsSelectListener != null) {
                // Both callbacks fire on each submit, indexes first, then names; the third name is
                // null because getCurrentItemsName fills only the first two slots.
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                String[] optionsCurrentItemsStr = wheelOptions.getCurrentItemsName();
                optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1],
                        optionsCurrentItems[2]);
                optionsSelectListener.onOptionsSelect(optionsCurrentItemsStr[0],
                        optionsCurrentItemsStr[1], optionsCurrentItemsStr[2]);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String province, String city, String area);
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }
}
