/*
 * Shows a list of prescription rows, each holding either an image path or a "brand | product" text
 * pair, and lets the user fill the text pair by searching. Tapping a row header records it as
 * selectedPosition, expands it, collapses every other row and rebinds all rows from their
 * isSelected, data and type. Typing in either search box schedules a check 500 ms later that sends
 * the text to the brand or product search endpoint, and the reply reaches onCallback on the main
 * thread, which fills a suggestion list through setPreList or setPreList2. Picking a suggestion
 * writes both boxes into the selected row as "brand | product" with type "text". One filterString
 * pair, shared by all rows, holds the last text sent or set for each box so the delayed checks
 * skip unchanged text.
 */
package com.norsato.doctor.adapter.skinreport;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.skinreport.BrandProdModel;
import com.norsato.components.model.skinreport.Response;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.doctor.activity.diagnose.DiagnosePrescriptionActivity;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.features.measure.fragment.AnalysisZoomFragment;
import com.norsato.utils.L;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.OAuthManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> implements ApiCallback {
    /**
     * The caller's list itself is stored, not a copy, so rows added, removed or changed here are
     * seen by whoever passed it in; every bind and click reads it directly.
     */
    public List<Response> mDiagnoseRetroModels;
    private OnClickRecyclerView mOnClickRecyclerView;
    /**
     * Set only while code writes into the search boxes; a delayed search check returns early only
     * if it is still set when that check runs.
     */
    private boolean isEditing;
    /**
     * Last brand text sent to search, set from a saved row or picked; null while the brand box is
     * empty. A delayed check searches only when the box differs from it, ignoring case, and this
     * one field serves every row.
     */
    private String filterString = null;
    /**
     * Plays the same role as filterString for the product box and product search.
     */
    private String filterString2 = null;
    private MyViewHolder holder;
    /**
     * Suggestion adapters stay null until the first search reply after a header tap, when
     * setPreList or setPreList2 creates them, and every header tap resets them to null.
     */
    private BrandProdSearchAdapter brandProdSearchAdapter;
    private BrandProdSearchAdapter brandProdSearchAdapter2;
    private DiagnosePrescriptionActivity mContext;
    /**
     * Row last tapped in its header; suggestion picks write into this row, whichever holder shows
     * the list.
     */
    private int selectedPosition;


    public ProductListAdapter(List<Response> DiagnoseRetroModels,DiagnosePrescriptionActivity context) {
        this.mDiagnoseRetroModels = DiagnoseRetroModels;
        this.mContext = context;

    }

    public void setmOnClickRecyclerView(OnClickRecyclerView onClickRecyclerView){
        this.mOnClickRecyclerView = onClickRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one layout is inflated, so every row reports the default view type.
        return super.getItemViewType(position);
    }

    public void removeAt(int position) {
        mDiagnoseRetroModels.remove(position);
        notifyItemRemoved(position);
        // Rebinding from the removed spot onward refreshes the positions captured by listeners in
        // the shifted rows; the count is the new list size, which covers at least every row after
        // position.
        notifyItemRangeChanged(position, mDiagnoseRetroModels.size());
    }

    public void addItem(Response obj) {
        mDiagnoseRetroModels.add(obj);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_item_layout, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Response mDiagnoseRetroModel = mDiagnoseRetroModels.get(position);

        // A null entry binds nothing, so its holder keeps whatever it last showed.
        if (mDiagnoseRetroModel != null) {

            //setting the data
            final String headingText = mDiagnoseRetroModel.getName();
            holder.heading.setText(headingText);

            // Expanded rows show bottom_view, turn toggle_btn to 90 degrees and use the light grey
            // background; collapsed rows hide bottom_view, turn it to 270 and use white.
            if (mDiagnoseRetroModel.isSelected) {
                // A selected row is expanded unless it holds an image.
                if (mDiagnoseRetroModel.getData() == null || !mDiagnoseRetroModel.getType().equalsIgnoreCase("image")) {
                    // A selected text row shows its saved pair both as one string and split back
                    // into the two search boxes.
                    if (mDiagnoseRetroModel.getData() != null && mDiagnoseRetroModel.getType().equalsIgnoreCase("text")) {
                        isEditing = true;
                        holder.image_slection_lay.setVisibility(View.GONE);
                        holder.product_select_txt.setVisibility(View.VISIBLE);

                        String brandAndProduct = mDiagnoseRetroModel.getData();
                        // Text data needs at least two "|"-separated tokens, or the second
                        // nextToken throws NoSuchElementException. "BrandA | Cream" gives "BrandA
                        // " and " Cream", which trim to "BrandA" and "Cream"; the spaces around
                        // "|" that setPreList writes keep two tokens even for an empty box, as " |
                        // Cream" gives " " and " Cream".
                        StringTokenizer stringTokenizer = new StringTokenizer(brandAndProduct, "|");
                        String brand = stringTokenizer.nextToken();
                        String product = stringTokenizer.nextToken();

                        holder.product_select_txt.setText(mDiagnoseRetroModel.getData());
                        holder.item_search.setText(brand.trim());
                        holder.item_search2.setText(product.trim());
                        // Matching the filter strings to the text just set means the watchers'
                        // delayed checks find nothing changed and send no search for it.
                        filterString = holder.item_search.getText().toString();
                        filterString2 = holder.item_search2.getText().toString();
                        isEditing = false;
                        holder.bottom_view.setVisibility(View.VISIBLE);
                        holder.toggle_btn.setRotation(90);
                        holder.item_view.setBackgroundColor(holder.item_view.getContext().getResources().getColor(R.color.light_grey2));
                    } else {
                        // A selected row without text data opens with both boxes empty.
                        holder.item_search.setText("");
                        holder.item_search2.setText("");
                        holder.image_slection_lay.setVisibility(View.GONE);
                        holder.product_select_txt.setVisibility(View.GONE);
                        holder.bottom_view.setVisibility(View.VISIBLE);
                        holder.toggle_btn.setRotation(90);
                        holder.item_view.setBackgroundColor(holder.item_view.getContext().getResources().getColor(R.color.light_grey2));
                    }
                } else {
                    if(mDiagnoseRetroModel.getData() != null && mDiagnoseRetroModel.getType().equalsIgnoreCase("image")){
                        String pathStr = mDiagnoseRetroModel.getData();
                        // Keeps only the last path segment: "/dir/sub/face.jpg" gives "face.jpg",
                        // and a path without a slash gives lastIndexOf -1, so substring(0) keeps
                        // the whole string.
                        String fileName = pathStr.substring(pathStr.lastIndexOf("/") + 1);

                        holder.image_select_txt.setText(fileName);
                        holder.image_slection_lay.setVisibility(View.VISIBLE);
                        holder.product_select_txt.setVisibility(View.GONE);
                        holder.bottom_view.setVisibility(View.GONE);
                        holder.toggle_btn.setRotation(270);
                        holder.item_view.setBackgroundColor(holder.item_view.getContext().getResources().getColor(R.color.white));
                    }else{
                        holder.item_search.setText("");
                        holder.item_search2.setText("");
                        holder.image_slection_lay.setVisibility(View.GONE);
                        holder.product_select_txt.setVisibility(View.GONE);
                        holder.bottom_view.setVisibility(View.VISIBLE);
                        holder.toggle_btn.setRotation(90);
                        holder.item_view.setBackgroundColor(holder.item_view.getContext().getResources().getColor(R.color.light_grey2));
                    }
                }


            } else {
                // A collapsed row still shows its saved choice, an image row by file name and a
                // text row by its raw pair; the boxes are cleared only for image rows and rows
                // without data.
                if(mDiagnoseRetroModel.getData() != null && mDiagnoseRetroModel.getType().equalsIgnoreCase("image")){
                    String pathStr = mDiagnoseRetroModel.getData();
                    String fileName = pathStr.substring(pathStr.lastIndexOf("/") + 1);

                    holder.image_select_txt.setText(fileName);
                    holder.image_slection_lay.setVisibility(View.VISIBLE);
                    holder.product_select_txt.setVisibility(View.GONE);
                    holder.item_search.setText("");
                    holder.item_search2.setText("");
                }else if(mDiagnoseRetroModel.getData() != null && mDiagnoseRetroModel.getType().equalsIgnoreCase("text")){
                    isEditing = true;
                    holder.image_slection_lay.setVisibility(View.GONE);
                    holder.product_select_txt.setVisibility(View.VISIBLE);

                    String brandAndProduct = mDiagnoseRetroModel.getData();
                    // The two-token rule holds here too, since nextToken runs for every collapsed
                    // text row.
                    StringTokenizer stringTokenizer = new StringTokenizer(brandAndProduct, "|");
                    String brand = stringTokenizer.nextToken();
                    String product = stringTokenizer.nextToken();

                    holder.product_select_txt.setText(mDiagnoseRetroModel.getData());
                    isEditing = false;
                }else{
                    holder.item_search.setText("");
                    holder.item_search2.setText("");
                    holder.image_slection_lay.setVisibility(View.GONE);
                    holder.product_select_txt.setVisibility(View.GONE);
                }

                // Every collapsed row, whatever its data, hides bottom_view and shows the
                // 270-degree arrow and white background.
                holder.bottom_view.setVisibility(View.GONE);
                holder.toggle_btn.setRotation(270);
                holder.item_view.setBackgroundColor(holder.item_view.getContext().getResources().getColor(R.color.white));

            }

            holder.upper_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectedPosition is recorded even for image rows, whose own selection is
                    // then left unchanged by the early return.
                    selectedPosition = position;
                    if(mDiagnoseRetroModels.get(position).getData() != null && mDiagnoseRetroModels.get(position).getType().equalsIgnoreCase("image")){
                        return;
                    }
                    // Toggling this row and clearing all others leaves at most one row expanded
                    // before the full rebind.
                    mDiagnoseRetroModels.get(position).setSelected(!mDiagnoseRetroModel.isSelected());
                    for (int i = 0; i < mDiagnoseRetroModels.size(); i++) {
                        if (i != position)
                            mDiagnoseRetroModels.get(i).setSelected(false);
                    }
                    notifyDataSetChanged();

                    // Dropping both suggestion adapters makes the next reply create new ones
                    // attached to the holder that sent that search.
                    brandProdSearchAdapter = null;
                    brandProdSearchAdapter2 = null;
                }
            });


            holder.item_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each edit posts its own check 500 ms later on this thread's looper, and the
                    // check reads the box when it runs. Typing "ab" quickly posts checks at 500
                    // and 600 ms that both read "ab": the first searches and stores it, the second
                    // matches filterString and sends nothing.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isEditing){
                                return;
                            }
                            String value = holder.item_search.getText().toString();
                            // The first two branches send the same request and differ only in
                            // whether an earlier text exists to compare; as case is ignored, "Abc"
                            // after "abc" sends nothing.
                            if(!value.isEmpty() && filterString == null){
                                filterString = value;
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("searchKeyword", value);
                                } catch (JSONException je) {
                                    L.d(getClass(), je.getMessage());
                                }
                                searchApiHolderBrands(ProductListAdapter.this, "searchbrand", params.toString(), holder, position);
                            }else
                                if(!value.isEmpty() && filterString != null && !filterString.equalsIgnoreCase(value)){
                                filterString = value;
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("searchKeyword", value);
                                } catch (JSONException je) {
                                    L.d(getClass(), je.getMessage());
                                }
                                searchApiHolderBrands(ProductListAdapter.this, "searchbrand", params.toString(), holder, position);
                            }
                            else if (holder != null && value.isEmpty()) {
                                filterString = null;
                                holder.card_view.setVisibility(View.GONE);
                            }
                        }
                    }, 500);

                }
            });

            holder.item_search2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Mirrors the brand watcher for the product box, using filterString2, the
                    // searchproduct request and card_view2.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(isEditing){
                                return;
                            }
                            String value2 = holder.item_search2.getText().toString();
                            if(!value2.isEmpty() && filterString2 == null){
                                filterString2 = value2;
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("searchKeyword", value2);
                                } catch (JSONException je) {
                                    L.d(getClass(), je.getMessage());
                                }
                                searchApiHolderProducts(ProductListAdapter.this, "searchproduct", params.toString(), holder, position);
                            }
                            else if(!value2.isEmpty() && filterString2 != null && !filterString2.equalsIgnoreCase(value2)){
                                filterString2 = value2;
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("searchKeyword", value2);
                                } catch (JSONException je) {
                                    L.d(getClass(), je.getMessage());
                                }
                                searchApiHolderProducts(ProductListAdapter.this, "searchproduct", params.toString(), holder, position);
                            }
                            else if (holder != null && value2.isEmpty()) {
                                filterString2 = null;
                                holder.card_view2.setVisibility(View.GONE);
                            }
                        }
                    }, 500);

                }
            });

            holder.take_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickRecyclerView != null){
                        // Photo capture is left to the listener set through
                        // setmOnClickRecyclerView, which receives this row's position; with none
                        // set the tap does nothing.
                        mOnClickRecyclerView.onClickOfRecyclerView(position);
                    }
                }
            });

            holder.cross_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the image layout is hidden here; the row's type is kept and the rest of
                    // the row changes on the next rebind.
                    mDiagnoseRetroModels.get(position).setData(null);
                    holder.image_slection_lay.setVisibility(View.GONE);
                }
            });

            holder.image_select_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Uses the row captured at bind time and passes its data as the "path"
                    // argument of the zoom fragment, which the activity pushes into its container
                    // view.
                    bundle.putString("path", mDiagnoseRetroModel.getData());
                    AnalysisZoomFragment fragmentBase = new AnalysisZoomFragment();
                    fragmentBase.setArguments(bundle);
                    mContext.pushFragment(fragmentBase, com.norsato.R.id.container);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDiagnoseRetroModels.size();
    }


    /**
     * Runs on the main thread for both search endpoints. A responseCode of "200" with an array in
     * "response" turns each element's "name" into a suggestion; any other code yields one
     * suggestion holding the searched text, so the user can still pick what was typed.
     */
    public void onCallback(String apiName, ResponseBody responseBody, MyViewHolder holder1, int position) {
        if (apiName.equalsIgnoreCase("searchbrand") || apiName.equalsIgnoreCase("searchproduct")) {

            List<BrandProdModel> mSearchProdList = new ArrayList<>();

            try {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonResponse = (JsonObject) jsonParser.parse(responseBody.string());
                String status = jsonResponse.get("responseCode").getAsString();
                if (status.equalsIgnoreCase("200")) {


                    // When "response" is not an array, nothing new is shown and the card keeps its
                    // previous state; an empty array likewise shows nothing.
                    if (jsonResponse.get("response") instanceof JsonArray) {
                        JsonArray jsonArray = jsonResponse.getAsJsonArray("response");

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JsonObject object = (JsonObject) jsonArray.get(i);
                            BrandProdModel brandProdModel = new BrandProdModel();
                            brandProdModel.setName(object.get("name").getAsString());
                            mSearchProdList.add(brandProdModel);
                            // setPreList runs once per element, not once per reply: for three
                            // names after a header tap, the first pass finds no adapter and
                            // creates one, and the next two reuse it and call filter with the
                            // growing list and filterString.
                            if (apiName.equalsIgnoreCase("searchbrand")) {
                                if (this.brandProdSearchAdapter != null && filterString != null) {
                                    holder1.card_view.setVisibility(View.VISIBLE);
                                    this.brandProdSearchAdapter.filter(mSearchProdList, filterString);
                                    setPreList(mSearchProdList, holder1, position, true);
                                } else {
                                    setPreList(mSearchProdList, holder1, position, false);
                                }

                            } else {
                                if (this.brandProdSearchAdapter2 != null && filterString2 != null) {
                                    holder1.card_view2.setVisibility(View.VISIBLE);
                                    this.brandProdSearchAdapter2.filter(mSearchProdList, filterString2);
                                    setPreList2(mSearchProdList, holder1, position, true);
                                } else {
                                    setPreList2(mSearchProdList, holder1, position, false);
                                }
                            }

                        }
                    }

                } else {

                    // The single fallback suggestion reads the shared filterString, the last text
                    // sent, so it matches the box only while no newer search has replaced it.
                    if (apiName.equalsIgnoreCase("searchbrand")) {
                        BrandProdModel brandProdModel = new BrandProdModel();
                        brandProdModel.setName(this.filterString);
                        mSearchProdList.add(brandProdModel);
                        if (this.brandProdSearchAdapter != null && filterString != null) {
                            holder1.card_view.setVisibility(View.VISIBLE);
                            this.brandProdSearchAdapter.filter(mSearchProdList, filterString);
                            setPreList(mSearchProdList, holder1, position, true);
                        } else {
                            setPreList(mSearchProdList, holder1, position, false);
                        }
                    } else {
                        BrandProdModel brandProdModel = new BrandProdModel();
                        brandProdModel.setName(this.filterString2);
                        mSearchProdList.add(brandProdModel);

                        if (this.brandProdSearchAdapter2 != null && filterString2 != null) {
                            holder1.card_view2.setVisibility(View.VISIBLE);
                            this.brandProdSearchAdapter2.filter(mSearchProdList, filterString2);
                            setPreList2(mSearchProdList, holder1, position, true);
                        } else {
                            setPreList2(mSearchProdList, holder1, position, false);
                        }
                    }
                }


            } catch (IOException exception) {

                // A body that cannot be read is only printed, leaving the suggestions unchanged.
                exception.printStackTrace();

            }

        }
    }

    /**
     * Shows the brand card and, when flag is false, builds a new brand adapter on the list and
     * attaches it to this holder's pro_list_view; with flag true the existing adapter stays. The
     * pick listener is set again either way, capturing this call's list and holder.
     */
    private void setPreList(List<BrandProdModel> prodModelList, MyViewHolder holder1, int position, boolean flag) {
        this.holder = holder1;
        holder1.card_view.setVisibility(View.VISIBLE);
        if (!flag) {
            this.brandProdSearchAdapter = new BrandProdSearchAdapter(prodModelList);
            holder1.pro_list_view.setAdapter(brandProdSearchAdapter);
        }


        this.brandProdSearchAdapter.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int position) {
                isEditing = true;
                holder1.item_search.setText(prodModelList.get(position).getName());
                // Storing the picked name in filterString means the watcher fired by setText finds
                // no change and does not search again.
                filterString = holder1.item_search.getText().toString();
                // Joining with " | " means picking "BrandA" with an empty product box saves
                // "BrandA | ", which rebinds as brand "BrandA" and an empty product.
                String data = holder1.item_search.getText().toString()+" | "+holder1.item_search2.getText().toString();
                mDiagnoseRetroModels.get(selectedPosition).setData(data);
                // Type "text" makes the next bind parse data as a brand and product pair.
                mDiagnoseRetroModels.get(selectedPosition).setType("text");
                hideKeyboard(holder1.item_search,holder1.itemView.getContext());
                holder1.item_search.clearFocus();
                isEditing = false;
                holder1.card_view.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Follows setPreList for the product box, using brandProdSearchAdapter2, card_view2,
     * pro_list_view2 and filterString2.
     */
    private void setPreList2(List<BrandProdModel> prodModelList, MyViewHolder holder1, int position, boolean flag) {
        this.holder = holder1;
        holder1.card_view2.setVisibility(View.VISIBLE);
        if (!flag) {
            this.brandProdSearchAdapter2 = new BrandProdSearchAdapter(prodModelList);
            holder1.pro_list_view2.setAdapter(brandProdSearchAdapter2);
        }


        this.brandProdSearchAdapter2.setmOnClickRecyclerView(new OnClickRecyclerView() {
            @Override
            public void onClickOfRecyclerView(int position) {
                isEditing = true;
                holder1.item_search2.setText(prodModelList.get(position).getName());
                filterString2 = holder1.item_search2.getText().toString();
                String data = holder1.item_search.getText().toString()+" | "+holder1.item_search2.getText().toString();
                mDiagnoseRetroModels.get(selectedPosition).setData(data);
                mDiagnoseRetroModels.get(selectedPosition).setType("text");
                hideKeyboard(holder1.item_search2,holder1.itemView.getContext());
                holder1.item_search2.clearFocus();
                isEditing = false;
                holder1.card_view2.setVisibility(View.GONE);
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView heading;
        private ImageView toggle_btn;
        private LinearLayout bottom_view;
        private EditText item_search;
        private EditText item_search2;
        private TextView product_select_txt;
        private RelativeLayout upper_view;
        private RelativeLayout item_view;
        private RecyclerView pro_list_view;
        private RecyclerView pro_list_view2;
        private CardView card_view;
        private CardView card_view2;
        private TextView take_pic;
        private LinearLayout image_slection_lay;
        private TextView image_select_txt;
        private ImageView cross_btn;

        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(com.norsato.R.id.heading);
            toggle_btn = view.findViewById(com.norsato.R.id.toggle_btn);
            bottom_view = view.findViewById(com.norsato.R.id.bottom_view);
            item_search = view.findViewById(com.norsato.R.id.item_search);
            item_search2 = view.findViewById(com.norsato.R.id.item_search2);
            product_select_txt = view.findViewById(com.norsato.R.id.product_select_txt);
            upper_view = view.findViewById(com.norsato.R.id.upper_view);
            item_view = view.findViewById(com.norsato.R.id.item_view);
            pro_list_view = view.findViewById(com.norsato.R.id.pro_list_view);
            pro_list_view2 = view.findViewById(com.norsato.R.id.pro_list_view2);
            card_view = view.findViewById(com.norsato.R.id.card_view);
            card_view2 = view.findViewById(com.norsato.R.id.card_view2);
            take_pic = view.findViewById(com.norsato.R.id.take_pic);
            image_slection_lay = view.findViewById(com.norsato.R.id.image_slection_lay);
            image_select_txt = view.findViewById(com.norsato.R.id.image_select_txt);
            cross_btn = view.findViewById(com.norsato.R.id.cross_btn);

            // Both suggestion lists get a vertical layout, animator and divider once, when the
            // holder is created, not on each bind.
            pro_list_view.setLayoutManager(new LinearLayoutManager(view.getContext()));
            pro_list_view.setItemAnimator(new DefaultItemAnimator());
            pro_list_view.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));

            pro_list_view2.setLayoutManager(new LinearLayoutManager(view.getContext()));
            pro_list_view2.setItemAnimator(new DefaultItemAnimator());
            pro_list_view2.addItemDecoration(new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL));

        }
    }

    private void searchApiHolderBrands(Object object, final String apiName, String jsonObject, MyViewHolder holder, int position) {
        // The clinic id is read from secure preferences under "scid" and falls back to "1" when
        // none is stored, then goes with the JSON body to the brand search endpoint.
        String clinicID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (clinicID.equalsIgnoreCase(""))
            clinicID = "1";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        // The request runs on an io thread and the reply is delivered on the main thread, since
        // onCallback changes views.
        OAuthManager.getInstance().getApiService().searchApiBrands(clinicID,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody value) {
                        // Success passes the raw body with the holder and position given here to
                        // onCallback; failure goes to onError, which ignores it, so a failed
                        // search leaves the suggestions as they were.
                        if (object instanceof ProductListAdapter) {
                            ((ProductListAdapter) object).onCallback(apiName, value, holder, position);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (object instanceof ProductListAdapter) {
                            ((ProductListAdapter) object).onError(t.getMessage());
                        }

                    }
                });

    }

    /**
     * Works like searchApiHolderBrands but calls the product search endpoint.
     */
    private void searchApiHolderProducts(Object object, final String apiName, String jsonObject, MyViewHolder holder, int position) {
        String clinicID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");

        if (clinicID.equalsIgnoreCase(""))
            clinicID = "1";
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject);
        OAuthManager.getInstance().getApiService().searchApiProducts(clinicID,body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody value) {
                        if (object instanceof ProductListAdapter) {
                            ((ProductListAdapter) object).onCallback(apiName, value, holder, position);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (object instanceof ProductListAdapter) {
                            ((ProductListAdapter) object).onError(t.getMessage());
                        }

                    }
                });

    }

    /**
     * A null view is skipped; otherwise the keyboard for that view's window is hidden with
     * HIDE_NOT_ALWAYS, so one the user opened explicitly stays.
     */
    private void hideKeyboard(View view, Context context) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Required by ApiCallback; search replies use the four-argument onCallback, so this one has no
     * work.
     */
    @Override
    public void onCallback(String apiName, Object value) {
    }

    /**
     * Receives failures from both search methods and ignores them.
     */
    @Override
    public void onError(String msg) {
    }

}
