/*
 * Holds the home screen's views for HomeFragmentPresenter and has no methods. Fields marked
 * @ViewId are tied to ids in the homefragment layout. The rest carry no annotation and stay null
 * until something assigns them. Many fields are public so that code outside the class can show,
 * hide or fill them.
 */
package com.norsato.features.home.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.features.home.bell.CustomViewPager;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.kevin.wraprecyclerview.WrapRecyclerView;

@LayoutId(R.layout.homefragment)
public class HomeFragment extends BaseFragment {


    @Presenter
    HomeFragmentPresenter homeFragmentPresenter;

    /**
     * WrapRecyclerView from the com.kevin.wraprecyclerview library, not the plain RecyclerView
     * used for the category and article lists below.
     */
    @ViewId(R.id.recycler_view)
    WrapRecyclerView mRecyclerView;

    @ViewId(R.id.txtNoData)
    TextView txtNoData;

    /**
     * Typed as a RelativeLayout, not a ProgressBar, so only layout and visibility calls apply to
     * it.
     */
    @ViewId(R.id.progressBar)
    RelativeLayout progressBar;

    @ViewId(R.id.retry_btn)
    Button retryBtn;

    @ViewId(R.id.retry_layout)
    LinearLayout retryLayout;

    @ViewId(R.id.swipe_to_refresh_weather)
    SwipeRefreshLayout swipeRefreshWeather;

    @ViewId(R.id.main_layout_view)
    RelativeLayout main_layout_view;

    @ViewId(R.id.llWeatherDemmy)
    LinearLayout llWeatherDemmy;

    CustomViewPager viewPager;
    public RelativeLayout daily_tip_view;
    TabLayout tabIndicator,tabIndicatorNight;


    public TextView cityName,temprature,uvTxt,airPollution,weatherTxt;
    public ImageView weatherIcon,uvPolIcon,airPolIcon,imgProfile;
    public LinearLayout measure_view_res, no_measure_view,llWeather,llUvIcon,ll_air_pollution,llProgress;

    RelativeLayout ads_container;
    TextView btnTryToday,qm_sub_txt,qm_sub_txt_sec,txtYourPlan,my_bty_pln_txt,daily_tips_txt;
    TextView txtSkinMeasure;
    public TextView txtHomeDrinkGlass;
    TextView txtStepsCount;

    public CardView cardDrinkWater,cardStepper,cardYourBeautyPlan;


    public RelativeLayout relativeCard;
    public TextView relativeHumidity;
    public LinearLayout llClick;
    public ImageView icHumidity,imgUpArrow,imgCompareHome;

    public RelativeLayout relBeautyTips,menuCat;
    public TextView txtBeautyTips,txtSelect,txtBeautyTipsContent,txtHomeTotalGlass;
    public ImageView imgBeautyTips;
    public Switch switchHotLat;

    LinearLayout divided_height;
    TextView blogFilterItem,txtHot,txtLatest;

    ImageView cate_menu_btn;
    RecyclerView category_recycler_view;
    RecyclerView rec_articles_recycler_view;
    CardView framQmLayout;

    public LinearLayout catFilterOne,catFilterTwo;
    /**
     * Static, so these flags are shared by every HomeFragment instance, outlive any single
     * instance and start as false.
     */
    public static boolean isScroll;
    public static boolean isScrollFirstPos;

    public RelativeLayout relSpecialCampaign;
    public RecyclerView listSpecialCampaign;
    public ViewPager ads_viewpager;

    public TextView txtQmDate;
    public TextView txtQmResult;

    /**
     * Package-private and unannotated, so only classes in this package can reach them, and they
     * start as null.
     */
    TextView uv_txt_new,analyse_txt_new,analyse_date_txt,water_txt,my_qm_his,my_qm_his2,mirror_txt,friend_txt,skin_car_par_txt,
            skin_age_txt,skin_problem_txt,skin_problem_txt_val,for_you_txt,recommended_articles_txt,articles_txt,dr_advice_txt;
    CardView uv_view_btn,water_view_btn,mirror_view_btn,friend_view_btn;
    ProgressBar skin_progress_bar;

}
