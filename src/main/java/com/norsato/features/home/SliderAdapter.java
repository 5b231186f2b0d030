/*
 * Builds the home screen's swipeable pages, inflating one layout resource per page from the array
 * given at construction. When page 0 or page 1 is created, its child views are written into public
 * fields of the HomeFragment so the fragment can fill in weather and beauty-tip content. A tap on
 * the beauty-tips block on page 1 goes to the registered listener with the action string
 * "getbeautytips". Each page's root View is added to the container and also returned as its key,
 * which is why destroyItem casts the key back to a View and isViewFromObject compares by identity.
 */
package com.norsato.features.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norsato.R;
import com.norsato.features.home.fragment.HomeFragment;

public class SliderAdapter extends PagerAdapter {

    /**
     * Holds one layout resource id per page; its length is the page count, and instantiateItem
     * indexes it by position.
     */
    private int[] layouts;
    private HomeFragment homeFragment;
    /**
     * Holds only the most recently inflated page, because every instantiateItem call overwrites
     * it.
     */
    private View view;
    private String fromfrag;

    private String fromButton;
    private String action;
    /**
     * The page-1 click handler calls this without a null check, so it must be set before the
     * beauty-tips block can be tapped.
     */
    private OnItemClickListener onItemClickListener;
    String videoPath;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String action);
    }

    public SliderAdapter(HomeFragment homeFragment, int[] layouts) {
        this.homeFragment = homeFragment;
        this.layouts = layouts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The inflater comes from the fragment's activity, so the fragment must be attached when
        // pages are built.
        LayoutInflater layoutInflater = (LayoutInflater) homeFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand, so the same View can be
        // returned as the page key.
        view = layoutInflater.inflate(layouts[position], container, false);
        container.addView(view);
        // Pages can be rebuilt after being destroyed, so these fragment fields are reassigned on
        // every rebuild; the fragment sees null until page 0 or 1 has been created at least once.
        if (position == 0) {
            homeFragment.cityName = view.findViewById(R.id.city_name);
            homeFragment.temprature = view.findViewById(R.id.temprature_txt);
            homeFragment.weatherTxt = view.findViewById(R.id.weather_txt);
            homeFragment.relativeHumidity = view.findViewById(R.id.text_humidity);
            homeFragment.uvTxt = view.findViewById(R.id.uv_txt);
            homeFragment.airPollution = view.findViewById(R.id.air_pul);
            homeFragment.weatherIcon = view.findViewById(R.id.weather_icon);
            homeFragment.ll_air_pollution = view.findViewById(R.id.ll_air_pollution);
            homeFragment.llUvIcon = view.findViewById(R.id.ll_uv_icon);
            homeFragment.airPolIcon = view.findViewById(R.id.air_pol_icon);
            homeFragment.uvPolIcon = view.findViewById(R.id.uv_icon);
            homeFragment.icHumidity = view.findViewById(R.id.ic_humidity);
            homeFragment.relativeCard = view.findViewById(R.id.relative_card);
            TextView txtUv = view.findViewById(R.id.txtUv);
            TextView txtAQI = view.findViewById(R.id.txtAQI);
            // The font asset is loaded again each time page 0 is built, and only the UV and AQI
            // labels use it.
            Typeface type = Typeface.createFromAsset(homeFragment.getActivity().getAssets(), "fonts/swissfont/Swiss-721-BT-Font.ttf");
            txtUv.setTypeface(type);
            txtAQI.setTypeface(type);
        } else if (position == 1) {

            homeFragment.relBeautyTips = view.findViewById(R.id.relBeautyTips);
            homeFragment.txtBeautyTips = view.findViewById(R.id.txtBeautyTips);
            // A null family with BOLD style makes the heading bold in the default typeface.
            homeFragment.txtBeautyTips.setTypeface(null, Typeface.BOLD);
            homeFragment.txtBeautyTipsContent = view.findViewById(R.id.txtBeautyTipsContent);
            homeFragment.imgBeautyTips = view.findViewById(R.id.imgBeautyTips);

            homeFragment.relBeautyTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is captured as final, so this always reports 1 together with the
                    // tapped view.
                    onItemClickListener.onItemClick(view, position, "getbeautytips");
                }

            });
        }
        return view;
    }


    @Override
    public int getItemPosition(Object object) {
        // Inherits PagerAdapter's default of POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
