/*
 * Shows a bottom dialog with three linked wheels that pick a province, a city and a county from
 * the AddressData tables. Moving a higher wheel gives each lower wheel a new adapter for the new
 * parent entry, resets it to index 0, and refreshes the cached mProvince, mCity and mCountry
 * strings. The OK button passes those cached strings to the registered listener and closes the
 * dialog. initAddress can preselect the wheels by matching the names in an Address against the
 * tables.
 */
package com.ez.android.activity.exchange.view.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ez.android.R;
import com.ez.android.activity.exchange.view.wheel.adapters.AbstractWheelTextAdapter;
import com.ez.android.activity.exchange.view.wheel.adapters.ArrayWheelAdapter;
import com.ez.android.model.exchange.Address;
import com.telvitia.common.ui.notify.PinterestDialog;

public class AddressDialog extends PinterestDialog implements View.OnClickListener {

    private WheelView mWProvice;
    private WheelView mWCity;
    private WheelView mWCountry;

    /**
     * The last selection recorded by the listeners and update methods. onClick reports these
     * strings, not the live wheel positions, so every path that moves a wheel must also refresh
     * them.
     */
    private String mProvince;
    private String mCity;
    private String mCountry;

    private OnLocationClickListener mListener;

    private AddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Matches each level by exact string equality against the AddressData row chosen by the level
     * above. It stops at the first level that is empty or has no match, and lower wheels keep
     * whatever they showed before. For example, if the province matches index 3 and the city is
     * empty, only the province wheel moves.
     */
    public void initAddress(Address address) {
        if (address == null) return;
        if (TextUtils.isEmpty(address.getProvince())) return;
        int pro = -1;
        for (int i = 0; i < AddressData.PROVINCES.length; i++) {
            if (AddressData.PROVINCES[i].equals(address.getProvince())) {
                pro = i;
                break;
            }
        }
        if (pro == -1) return;
        // The levels are set in order from province down, because a province change replaces the
        // city adapter and a city change replaces the county adapter; each index is applied only
        // after its list exists.
        mWProvice.setCurrentItem(pro);
        if (TextUtils.isEmpty(address.getCity())) return;
        int city = -1;
        for (int i = 0; i < AddressData.CITIES[pro].length; i++) {
            if (AddressData.CITIES[pro][i].equals(address.getCity())) {
                city = i;
                break;
            }
        }
        if (city == -1) return;
        mWCity.setCurrentItem(city);
        // The Address community value is compared against the county table for the chosen province
        // and city.
        if (TextUtils.isEmpty(address.getCommunity())) return;
        int country = -1;
        for (int i = 0; i < AddressData.COUNTIES[pro][city].length; i++) {
            if (AddressData.COUNTIES[pro][city][i].equals(address.getCommunity())) {
                country = i;
                break;
            }
        }
        if (country != -1) mWCountry.setCurrentItem(country);
    }


    /**
     * Despite its name, this adapter lists AddressData.PROVINCES. It renders each one into the
     * text view of the wheelcity_country_layout row.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        // Province names
        private String countries[] = AddressData.PROVINCES;

        protected CountryAdapter(Context context) {
            super(context, R.layout.wheelcity_country_layout, 0);
            setItemTextResource(R.id.wheelcity_country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }

    public AddressDialog(Context context) {
        this(context, R.style.dialog_bottom);
    }

    /**
     * Inflates the content, wires the OK button and the three wheels, and gives the lower wheels
     * their first adapters. The city and county wheels have no adapter until the update calls at
     * the end of this constructor.
     */
    @SuppressLint("InflateParams")
    private AddressDialog(Context context, int theme) {
        super(context, theme);

        View view = getLayoutInflater().inflate(R.layout.v2_dialog_content_address, null);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        mWProvice = (WheelView) view.findViewById(R.id.province);
        mWCity = (WheelView) view.findViewById(R.id.city);
        mWCountry = (WheelView) view.findViewById(R.id.country);

        mWProvice.setVisibleItems(3);
        mWProvice.setViewAdapter(new CountryAdapter(context));

        // The tables are captured in final locals so that the anonymous listeners below can index
        // them.
        final String cities[][] = AddressData.CITIES;
        final String ccities[][][] = AddressData.COUNTIES;
        mWCity.setVisibleItems(3);
        mWCountry.setVisibleItems(3);

        // A province change rebuilds the city list for the new province. It then rebuilds the
        // county list for city 0, since updateCities has just reset the city wheel to 0.
        mWProvice.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(mWCity, cities, newValue);
                updatecCities(mWCountry, ccities, mWProvice.getCurrentItem(), 0);
            }
        });

        mWCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A city change rebuilds only the county list, for the current province and the
                // new city index.
                updatecCities(mWCountry, ccities, mWProvice.getCurrentItem(), newValue);
            }
        });

        mWCountry.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Each index is checked against the length of the table it reads. If any check
                // fails, mCountry is set to null instead of reading past the end of the array.
                if (AddressData.COUNTIES.length > 0 &&
                        mWProvice.getCurrentItem() < AddressData.COUNTIES.length
                        && AddressData.COUNTIES[mWProvice.getCurrentItem()].length > 0
                        && mWCity.getCurrentItem() < AddressData.COUNTIES[mWProvice.getCurrentItem()].length
                        && AddressData.COUNTIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()].length > 0
                        && mWCountry.getCurrentItem() < AddressData.COUNTIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()].length) {
                    mCountry = AddressData.COUNTIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()][mWCountry.getCurrentItem()];
                } else {
                    mCountry = null;
                }
            }
        });

        // Starts at province 0, city 0 and county 0. The explicit update calls fill the lower
        // adapters and the cached strings for that starting point.
        mWProvice.setCurrentItem(0);
        mWCity.setCurrentItem(0);
        mWCountry.setCurrentItem(0);
        updateCities(mWCity, cities, 0);
        updatecCities(mWCountry, ccities, mWProvice.getCurrentItem(), 0);


        setContent(view, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window to the bottom of the screen and stretches it to the display's full
        // width.
        getWindow().setGravity(Gravity.BOTTOM);
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (mDisplay.getWidth()); //设置宽度
        getWindow().setAttributes(lp);
    }

    public void setOnLocationListener(OnLocationClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Updates city wheel
     */
    private void updateCities(WheelView city, String cities[][], int index) {
        // Shows cities[index] at text size 18 and resets the wheel to its first entry. It then
        // records the province name and the city name at the current wheel positions, using null
        // for the city when the checks fail.
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(getContext(), cities[index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
        mProvince = AddressData.PROVINCES[mWProvice.getCurrentItem()];
        if (AddressData.CITIES.length > 0 && AddressData.CITIES[mWProvice.getCurrentItem()].length > 0
                && mWProvice.getCurrentItem() < AddressData.CITIES.length) {
            mCity = AddressData.CITIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()];
        } else {
            mCity = null;
        }
    }

    /**
     * Shows the counties for cities[provice][index] and resets that wheel to 0. It then recomputes
     * mCity and mCountry from the current wheel positions; mProvince is left untouched.
     */
    private void updatecCities(WheelView city, String cities[][][], int provice, int index) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<>(getContext(), cities[provice][index]);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
        if (AddressData.CITIES.length > 0 && AddressData.CITIES[mWProvice.getCurrentItem()].length > 0
                && mWProvice.getCurrentItem() < AddressData.CITIES.length) {
            mCity = AddressData.CITIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()];
        } else {
            mCity = null;
        }
        if (AddressData.COUNTIES.length > 0 && mWProvice.getCurrentItem() < AddressData.COUNTIES.length
                && AddressData.COUNTIES[mWProvice.getCurrentItem()].length > 0
                && mWCity.getCurrentItem() < AddressData.COUNTIES[mWProvice.getCurrentItem()].length
                && AddressData.COUNTIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()].length > 0
                && mWCountry.getCurrentItem() < AddressData.COUNTIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()].length) {
            mCountry = AddressData.COUNTIES[mWProvice.getCurrentItem()][mWCity.getCurrentItem()][mWCountry.getCurrentItem()];
        } else {
            mCountry = null;
        }
    }

    @Override
    public void onClick(View v) {
        // mCity and mCountry can be null when their bounds checks failed. The dialog closes
        // whether or not a listener is set.
        if (v.getId() == R.id.btn_ok) {
            if (mListener != null) mListener.onLocationClick(mProvince, mCity, mCountry);
            dismiss();
        }
    }

    public interface OnLocationClickListener {
        void onLocationClick(String province, String city, String country);
    }
}
