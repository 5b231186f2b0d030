/*
 * Pager adapter that inflates one help page per DeviceHelpModel, numbering pages from 1 and
 * showing each model's image and text. The caller's clickFrom value decides whether the detail
 * panel is shown, and actionM picks the fallback text when a model carries none. The page count is
 * the list size, and each page view serves as its own key object.
 */
package com.norsato.stepper.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norsato.R;
import com.norsato.utils.permissionManager.devices.DeviceAbstract;
import com.norsato.utils.permissionManager.devices.DeviceHelpModel;

import java.util.ArrayList;

public class PermissonDailogAdapter extends PagerAdapter {
    private ArrayList<DeviceHelpModel> images;
    private Context mContext;
    private String clickFrom;
    private String actionM;

    public PermissonDailogAdapter(Context context, ArrayList<DeviceHelpModel> images, String actionM, String clickFrom) {
        this.mContext = context;
        this.images = images;
        this.actionM = actionM;
        this.clickFrom = clickFrom;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.permisson_dialog, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.permisson_detail);
        ImageView imageView = view.findViewById(R.id.helpr_image);
        TextView textPermissionNum = view.findViewById(R.id.permisson_heading_num);
        TextView text_help_permisson = view.findViewById(R.id.per_info_text);

        // The confirmation presenter passes its class name here, which hides the detail panel; the
        // help dialog passes an empty string and keeps the panel visible.
        if (clickFrom != null && !clickFrom.isEmpty()) {
            if (clickFrom.equalsIgnoreCase("PermissionConfirmPresenter")) {
                linearLayout.setVisibility(View.GONE);

            }
        }

        // getText() must not return null, because isEmpty is called on it. An empty text falls
        // back to the power-saver or autostart hint chosen by action, and actionM must be non-null
        // for that comparison.
        if (!images.get(position).getText().isEmpty()) {
            text_help_permisson.setText(images.get(position).getText());
        } else if (actionM.equalsIgnoreCase(DeviceAbstract.BATTERY_PERMISSION)) {
            text_help_permisson.setText(R.string.choose_power_saver);

        } else {
            text_help_permisson.setText(R.string.choose_auto_start);
        }
        // Positions are zero-based, so the first page shows 1.
        textPermissionNum.setText(String.valueOf(position + 1));
        imageView.setImageResource(images.get(position).getImage());
        // The inflated view is added to the container and returned as the page key, which
        // isViewFromObject then matches by identity.
        container.addView(view);
        return view;

    }


    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
