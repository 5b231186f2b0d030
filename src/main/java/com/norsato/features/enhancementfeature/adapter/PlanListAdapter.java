/*
 * Renders one expandable row per PlanObj. Each row shows the plan's name, a heading, HTML detail
 * in a WebView, a score, a plan image, a nested product list parsed from JSON, a selection
 * checkbox, a note field and a read-more button. The checkbox and the note write straight into the
 * shared dataSet, so getData and getAllData return what the user chose and typed. Product clicks
 * and checkbox changes are forwarded to the listeners set through setOnProductClickListener and
 * setOnItemClickListener. updateData and removeData change dataSet and notify RecyclerView; the
 * row callbacks look up the holder's current adapter position, so they stay on the right plan
 * after removals.
 */
package com.norsato.features.enhancementfeature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.features.enhancementfeature.EnhenceProductAdapter;
import com.norsato.features.enhancementfeature.fragment.EnhancementListAdapter;
import com.norsato.features.enhancementfeature.model.PlanObj;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.github.chuross.library.ExpandableLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PlanListAdapter extends RecyclerView.Adapter<PlanListAdapter.MyViewHolder> {

    /**
     * This is the caller's own list, not a copy: selection flags and notes are written into its
     * PlanObj elements, and updateData and removeData mutate it in place.
     */
    ArrayList<PlanObj> dataSet;
    private OnItemClickListner itemClickListner;
    /**
     * Receives the position reported by each nested EnhenceProductAdapter; while it is null,
     * product clicks are ignored.
     */
    private EnhancementListAdapter.OnProductClickRecyclerView onProductClickRecyclerView;
    private Context context;



    public void setOnProductClickListener(EnhancementListAdapter.OnProductClickRecyclerView onProductClickRecyclerView){
        this.onProductClickRecyclerView = onProductClickRecyclerView;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView plan_image, imgDropDownSS, imgDropDownSSCUp;
        TextView score_value, plan_name, dumm_txt, score_txt, pro_head_txt;
        RelativeLayout  relSSC;
        WebView txtSSCValue;
        ExpandableLayout expanded_lay;
        CheckBox plan_checkbox;
        EditText note_view;
        RecyclerView ecom_prodcuts_view;
        Button read_more_btn;

        private MyViewHolder(View itemView) {
            super(itemView);
            plan_image = itemView.findViewById(R.id.plan_image);
            imgDropDownSS = itemView.findViewById(R.id.imgDropDownSS);
            imgDropDownSSCUp = itemView.findViewById(R.id.imgDropDownSSCUp);
            score_value = itemView.findViewById(R.id.score_value);
            plan_name = itemView.findViewById(R.id.plan_name);
            dumm_txt = itemView.findViewById(R.id.dumm_txt);
            relSSC = itemView.findViewById(R.id.relSSC);
            txtSSCValue = itemView.findViewById(R.id.txtSSCValue);
            expanded_lay = itemView.findViewById(R.id.expanded_lay);
            score_txt = itemView.findViewById(R.id.score_txt);
            plan_checkbox = itemView.findViewById(R.id.plan_checkbox);
            ecom_prodcuts_view = itemView.findViewById(R.id.ecom_prodcuts_view);
            pro_head_txt = itemView.findViewById(R.id.pro_head_txt);
            note_view = itemView.findViewById(R.id.note_view);
            read_more_btn = itemView.findViewById(R.id.read_more_btn);

            // Sizes and fonts are set once per holder; with one view type per position, a holder
            // is created for each position.
            score_txt.setTextSize(Utilities.pixelsToSp(14));
            Utilities.setFont(score_txt, "FONT_REGULAR");
            pro_head_txt.setTextSize(Utilities.pixelsToSp(16));
            Utilities.setFont(pro_head_txt, "FONT_SEMI_BOLD");
            plan_name.setTextSize(Utilities.pixelsToSp(18));
            Utilities.setFont(plan_name, "FONT_SEMI_BOLD");
            score_value.setTextSize(Utilities.pixelsToSp(18));
            Utilities.setFont(score_value, "FONT_MEDIUM");

            // Each row's nested list gets its own vertical LinearLayoutManager; setHasFixedSize
            // tells RecyclerView that the nested view's size does not change with its adapter
            // contents.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false);
            ecom_prodcuts_view.setLayoutManager(linearLayoutManager);
            ecom_prodcuts_view.setHasFixedSize(true);

            // When Constants.isIndian is false, the button is disabled here, so the click handler
            // attached in onBindViewHolder never fires for it.
            if (!Constants.isIndian) {read_more_btn.setEnabled(false);}

            // The down arrow hides the relSSC summary, then shows and expands expanded_lay. The up
            // arrow shows relSSC again and collapses expanded_lay without changing its visibility.
            imgDropDownSS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    relSSC.setVisibility(View.GONE);
                    expanded_lay.setVisibility(View.VISIBLE);
                    expanded_lay.expand();
                }
            });
            imgDropDownSSCUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.preventTwoClick(view);
                    relSSC.setVisibility(View.VISIBLE);
                    expanded_lay.collapse();
                }
            });
        }
    }

    public PlanListAdapter(ArrayList<PlanObj> data) {
        this.dataSet = data;
    }

    @Override
    public PlanListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_row, parent, false);
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    public static interface OnItemClickListner {
        public void onItemClick(int position, PlanObj data);
    }

    public static interface OnProductClickRecyclerView {
        public void onClick(Integer position);
    }

    @Override
    public void onBindViewHolder(PlanListAdapter.MyViewHolder holder, final int position) {
        final PlanObj planObj = dataSet.get(position);
        holder.plan_name.setText(planObj.getName());
        holder.dumm_txt.setText(planObj.getDesHeading());

        // The HTML detail is loaded with the app's asset folder as its base URL, so relative
        // references inside it resolve to bundled assets.
        holder.txtSSCValue.loadDataWithBaseURL("file:///android_asset/", planObj.getDesDetail(), "text/html", "UTF-8", null);
        // A qmValue of 0 counts as no score and is shown as NA in grey. Any other value, such as
        // 72, is shown as "72" in the colour Utilities.getProgressColor returns for it.
        if (planObj.getQmValue()==0) {
            holder.score_value.setText("NA");
            holder.score_value.setTextColor(Color.parseColor("#999999"));
        }
        else {
            holder.score_value.setText(String.valueOf(planObj.getQmValue()));
            holder.score_value.setTextColor(Color.parseColor(Utilities.getProgressColor(planObj.getQmValue())));
        }
        holder.plan_image.setImageResource(Utilities.getPlanImage(planObj.getId()));

        // getProducts holds a JSON array string. Only when it is non-null and non-empty is it
        // parsed into ProductObj items, a new EnhenceProductAdapter attached and the products
        // heading shown.
        if (!(planObj.getProducts()==null) && !planObj.getProducts().isEmpty()) {
            holder.pro_head_txt.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ProductObj> type available
            // at runtime, so Gson builds ProductObj elements rather than generic maps.
            Type listType = new TypeToken<List<ProductObj>>() {
            }.getType();

            List<ProductObj> data = gson.fromJson(planObj.getProducts(), listType);
            EnhenceProductAdapter enhenceProductAdapter = new EnhenceProductAdapter(data);
            holder.ecom_prodcuts_view.setAdapter(enhenceProductAdapter);

            enhenceProductAdapter.setOnItemClickListener(new EnhenceProductAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onProductClickRecyclerView != null) {
                        onProductClickRecyclerView.onClick(position);
                    }
                }
            });
        } else {
            holder.pro_head_txt.setVisibility(View.GONE);
        }

        holder.plan_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Any exception thrown by the list access or by the listener is printed and not
                // propagated, so the toggle itself still completes.
                try {
                    // The position is read when the event fires instead of using the bound
                    // position, so the change still lands on the right PlanObj after removeData
                    // shifts rows. NO_POSITION, for a row being removed or not yet laid out, is
                    // ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // getData filters on this flag to build the selected list.
                    dataSet.get(pos).setSelected(b);
                    if (itemClickListner != null) {
                        itemClickListner.onItemClick(pos, dataSet.get(pos));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // TextWatchers are added rather than replaced, so the watcher from the previous bind is
        // kept in the view's tag and removed here. Without this, each rebind would add another
        // watcher writing notes.
        if (holder.note_view.getTag() instanceof TextWatcher) {
            holder.note_view.removeTextChangedListener((TextWatcher) holder.note_view.getTag());
        }
        TextWatcher noteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // On every keystroke the note is written to the PlanObj at the holder's current
                // position, so getAllData returns the latest text.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    dataSet.get(pos).setNote(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.note_view.addTextChangedListener(noteWatcher);
        // Kept in the tag so the next bind of this holder can find and remove it.
        holder.note_view.setTag(noteWatcher);
        holder.read_more_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                String urlTxt="";
                // Each plan id from 1 to 8 selects a guide page, with id 5 using the page without
                // a tag; any other id leaves urlTxt as initialised.
                switch (planObj.getId()){
                    case 1 : urlTxt="https://app.example/guide/instruction?tag=dark_circle";
                        break;
                    case 2 : urlTxt="https://app.example/guide/instruction?tag=pore";
                        break;
                    case 3 : urlTxt="https://app.example/guide/instruction?tag=wrinkle";
                        break;
                    case 4 : urlTxt="https://app.example/guide/instruction?tag=color_unif";
                        break;
                    case 5 : urlTxt="https://app.example/guide/instruction";
                        break;
                    case 6 : urlTxt="https://app.example/guide/instruction?tag=spot";
                        break;
                    case 7 : urlTxt="https://app.example/guide/instruction?tag=smooth";
                        break;
                    case 8 : urlTxt="https://app.example/guide/instruction?tag=redness";
                        break;
                }

                // ACTION_VIEW with this URI lets the system choose a browser or another handler,
                // and the button's own context starts it.
                Intent iOpenBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTxt));
                holder.read_more_btn.getContext().startActivity(iOpenBrowser);
            }
        });
    }


    public ArrayList<PlanObj> getData() {
        // Builds a new list of the selected plans in dataSet order, or an empty list when none are
        // selected. For example, with plans A, B and C and only B and C checked, it returns [B,
        // C].
        ArrayList<PlanObj> temp_list = new ArrayList<>();

        for (PlanObj obj : dataSet) {
            if (obj.getSelected()) {
                temp_list.add(obj);
            }
        }
        return temp_list;
    }

    /**
     * Returns the backing list itself, including unselected plans and their notes.
     */
    public ArrayList<PlanObj> getAllData() {
        return dataSet;
    }


    /**
     * Searches in order for the first plan with the given id and returns its index, or null when
     * no plan matches. For example, ids [3, 5, 8] and id 5 give 1. Callers must check for null
     * before unboxing the result to an int.
     */
    public Integer getAllData(int id) {
        for (int i =0; i<dataSet.size(); i++){
            if (dataSet.get(i).getId()==id){
                return i;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Each position is its own view type, which is why onCreateViewHolder runs once per position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public void setOnItemClickListener(OnItemClickListner listener) {
        this.itemClickListner = listener;
    }


    /**
     * Replaces the plan at position, which must lie between 0 and size minus 1 or ArrayList.set
     * throws. It notifies with obj as the payload; since the payload overload of onBindViewHolder
     * is not overridden, RecyclerView fully rebinds the row.
     */
    public void updateData(int position, PlanObj obj) {
        this.dataSet.set(position, obj);
        notifyItemChanged(position, obj);
    }

    /**
     * Removes the plan and notifies RecyclerView, so later rows shift up by one: removing position
     * 2 from five rows moves the old row 3 to position 2. The row callbacks follow this shift
     * through getAdapterPosition.
     */
    public void removeData(int position) {
        this.dataSet.remove(position);
        notifyItemRemoved(position);


    }
}
