/*
 * Shows DiagnoseRetroModel entries as diagnose_recycler_list rows and reports taps on a row's
 * remove icon to the OnClickRecyclerView set through setmOnClickRecyclerView. The adapter edits
 * the list it was given in place through removeAt and addItem, and notifies the view after each
 * change. Binding splits a model's name on '|' into up to seven fields, maps some of them through
 * Utilities.getMedArrayData and writes one summary line.
 */
package com.norsato.doctor.fragment.prescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.util.Utilities;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DiagnoseListAdapterNew extends RecyclerView.Adapter<DiagnoseListAdapterNew.MyViewHolder> {

    /**
     * This is the caller's own list, not a copy, so edits made outside the adapter show only after
     * a notify call.
     */
    public List<DiagnoseRetroModel> mDiagnoseRetroModels;
    /**
     * Row listeners call this without a null check, so it must be set before any row can be
     * tapped.
     */
    private OnClickRecyclerView mOnClickRecyclerView;

    public DiagnoseListAdapterNew(List<DiagnoseRetroModel> mDiagnoseRetroModels) {
        this.mDiagnoseRetroModels = mDiagnoseRetroModels;
    }

    public void setmOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    /**
     * Returns the default type, so all rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Rows keep the position they were bound with, so notifyItemRangeChanged rebinds everything
     * from position on. With five rows, removeAt(1) gives old rows 2 to 4 their new indexes 1 to
     * 3.
     */
    public void removeAt(int position) {
        mDiagnoseRetroModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDiagnoseRetroModels.size());
    }

    /**
     * Redraws the whole list instead of notifying a single insert.
     */
    public void addItem(DiagnoseRetroModel mDiagnoseRetroModel) {
        mDiagnoseRetroModels.add(mDiagnoseRetroModel);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // Passing parent resolves the layout params, and attachToRoot is false because
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diagnose_recycler_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null entry leaves the holder's views untouched.
        DiagnoseRetroModel movie = mDiagnoseRetroModels.get(position);
        if (movie!=null){
            // The name holds up to seven '|'-separated parts
            String concatDiagnoseName=movie.getName();
            StringTokenizer stringTokenizer=new StringTokenizer(concatDiagnoseName,"|");
            String name="";
            String method="";
            String ruleName="";
            String frequencyName="";
            String daysName="";
            String instructionName="";
            String qtyName="";
            // StringTokenizer skips empty parts, so 'A||C' yields two tokens with C as the method.
            // Parts fill name, method, frequency, days, instruction, qty and rule in that order,
            // and more than seven parts leave every field empty.
            if (stringTokenizer.countTokens()==1){
                name=stringTokenizer.nextToken();
            }else if (stringTokenizer.countTokens()==2){
                name=stringTokenizer.nextToken();
                method=stringTokenizer.nextToken();
            }else if (stringTokenizer.countTokens()==3){
               name=stringTokenizer.nextToken();
               method=stringTokenizer.nextToken();
               frequencyName=stringTokenizer.nextToken();
            }else if (stringTokenizer.countTokens()==4){
                name=stringTokenizer.nextToken();
                method=stringTokenizer.nextToken();
                frequencyName=stringTokenizer.nextToken();
                daysName=stringTokenizer.nextToken();
            }else if (stringTokenizer.countTokens()==5){
                name=stringTokenizer.nextToken();
                method=stringTokenizer.nextToken();
                frequencyName=stringTokenizer.nextToken();
                daysName=stringTokenizer.nextToken();
                instructionName=stringTokenizer.nextToken();
            }else if (stringTokenizer.countTokens()==6){
                name=stringTokenizer.nextToken();
                method=stringTokenizer.nextToken();
                frequencyName=stringTokenizer.nextToken();
                daysName=stringTokenizer.nextToken();
                instructionName=stringTokenizer.nextToken();
                qtyName=stringTokenizer.nextToken();
            }else if (stringTokenizer.countTokens()==7){
                name=stringTokenizer.nextToken();
                method=stringTokenizer.nextToken();
                frequencyName=stringTokenizer.nextToken();
                daysName=stringTokenizer.nextToken();
                instructionName=stringTokenizer.nextToken();
                qtyName=stringTokenizer.nextToken();
                ruleName=stringTokenizer.nextToken();
            }



            // The method becomes its mapped text in parentheses only when the map has an entry for
            // it; otherwise the raw code stays.
            Map<String, String> dataMap=Utilities.getMedArrayData(holder.itemView.getContext());
            if (dataMap.get(method.trim())!=null){
                if (method.trim().isEmpty()){
                    method="";
                }else {
                    method = " (" + dataMap.get(method.trim()) + ") ";
                }
            }
            // Blank parts are dropped. Frequency and days show as trimmed text, while instruction,
            // qty and rule go through dataMap. For example, 'A|B|C|D' with B mapped to b1 gives 'A
            // (b1) , C | D'.
            String Finalname=name+method+ (frequencyName.trim().isEmpty()?"":", "+frequencyName.trim())+(daysName.trim().isEmpty()?"":" | "+daysName.trim())+(instructionName.trim().isEmpty()?"":", "+dataMap.get(instructionName.trim()))+(qtyName.trim().isEmpty()?"":", "+dataMap.get(qtyName.trim()))+(ruleName.trim().isEmpty()?"":", "+dataMap.get(ruleName.trim()));

            holder.heading.setText(Finalname);

            holder.removIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured at bind time.
                    mOnClickRecyclerView.onClickOfRecyclerView(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDiagnoseRetroModels.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView heading;
        /**
         * The views are looked up once per inflated row, so rebinding skips findViewById.
         */
        private ImageView removIcon;        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.heading);
            removIcon = view.findViewById(R.id.remove_icon);
        }
    }
}
