/*
 * Shows DiagnoseRetroModel entries whose name packs up to seven "|"-separated fields and renders
 * each as one readable line. onBindViewHolder splits the name, looks up the association,
 * therapeutic category, clinical category and molecule codes in a map from
 * Utilities.getMedArrayData, and joins the parts with commas and " | ". A tap on a row's card
 * reports its position to the OnClickRecyclerView, if one is set. The list is kept by reference,
 * so addItem and removeAt change the caller's list too.
 */
package com.norsato.doctor.adapter.diagnose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.doctor.model.diagnose.DiagnoseRetroModel;
import com.norsato.features.enhancementfeature.fragment.OnClickRecyclerView;
import com.norsato.utils.util.Utilities;

import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class SuggestionListAdapter extends RecyclerView.Adapter<SuggestionListAdapter.MyViewHolder> {

    public List<DiagnoseRetroModel> mDiagnoseRetroModels;
    private OnClickRecyclerView mOnClickRecyclerView;

    public SuggestionListAdapter(List<DiagnoseRetroModel> diagnoseRetroModels) {
        this.mDiagnoseRetroModels = diagnoseRetroModels;
    }

    public void setmOnClickRecyclerView(OnClickRecyclerView mOnClickRecyclerView) {
        this.mOnClickRecyclerView = mOnClickRecyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Rebinds from position onward so the card listeners capture the shifted positions.
     */
    public void removeAt(int position) {
        mDiagnoseRetroModels.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDiagnoseRetroModels.size());
    }

    public void addItem(DiagnoseRetroModel diagnoseRetroModel) {
        this.mDiagnoseRetroModels.add(diagnoseRetroModel);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.suggestion_recycler_list, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Fields missing from the name stay empty and add nothing to the text.
        String name = "";
        String association = "";
        String defination= "";
        String therapeuticClass= "";
        String therapeuticCategory= "";
        String clinicalCategory= "";
        String molecule= "";
        final DiagnoseRetroModel diagnoseRetroModel = mDiagnoseRetroModels.get(position);
        if (diagnoseRetroModel != null) {

            // The name holds up to seven "|"-separated fields
            StringTokenizer tokens = new StringTokenizer(diagnoseRetroModel.getName(), "|");


            // StringTokenizer skips empty fields, so "A||B" yields two tokens and B lands in
            // association. A name with no tokens, or with more than seven, matches no branch and
            // leaves every field empty. countTokens does not consume tokens, so the conditions
            // that fail leave all tokens for the branch that matches.
            if(tokens.countTokens()==1){
                name=tokens.nextToken();
                association=defination=therapeuticClass=therapeuticCategory=clinicalCategory=molecule="";
            }else if(tokens.countTokens()==2){
                name=tokens.nextToken();
                association=tokens.nextToken();
                defination=therapeuticClass=therapeuticCategory=clinicalCategory=molecule="";
            }else if(tokens.countTokens()==3){
                name=tokens.nextToken();
                association=tokens.nextToken();
                defination=tokens.nextToken();
                therapeuticClass=therapeuticCategory=clinicalCategory=molecule="";
            }else if(tokens.countTokens()==4){
                name=tokens.nextToken();
                association=tokens.nextToken();
                defination=tokens.nextToken();
                therapeuticClass=tokens.nextToken();
                therapeuticCategory=clinicalCategory=molecule="";
            }else if(tokens.countTokens()==5){
                name=tokens.nextToken();
                association=tokens.nextToken();
                defination=tokens.nextToken();
                therapeuticClass=tokens.nextToken();
                therapeuticCategory=tokens.nextToken();
                clinicalCategory=molecule="";
            }  else if(tokens.countTokens()==6){
                name=tokens.nextToken();
                association=tokens.nextToken();
                defination=tokens.nextToken();
                therapeuticClass=tokens.nextToken();
                therapeuticCategory=tokens.nextToken();
                clinicalCategory=tokens.nextToken();
                molecule="";
            }  else if(tokens.countTokens()==7){
                name=tokens.nextToken();
                association=tokens.nextToken();
                defination=tokens.nextToken();
                therapeuticClass=tokens.nextToken();
                therapeuticCategory=tokens.nextToken();
                clinicalCategory=tokens.nextToken();
                molecule=tokens.nextToken();
            }


            // Fetched again on every bind and read with the trimmed field text as the key.
            Map map = Utilities.getMedArrayData(holder.itemView.getContext());

            // The association is replaced only when the map has its trimmed code, and then it
            // becomes " (value) "; otherwise the raw text is appended unchanged. For example, with
            // "T" mapped to "X", "Paracetamol|T|fever|Analgesic" gives "Paracetamol (X) , fever |
            // Analgesic".
            if(map.get(association.trim())!=null && !association.isEmpty()){
                if(association.trim().isEmpty()){
                    association="";
                }else {
                    association = " ("+ map.get(association.trim()) +") ";
                }
            }

            // The definition and therapeutic class are shown as given, while the last three fields
            // are shown as their map values. Each part is trimmed and left out when blank.
            String results = name+ association +
                    (defination.trim().isEmpty()? "":", "+defination.trim())+
                    (therapeuticClass.trim().isEmpty()? "": " | "+therapeuticClass.trim())+
                    (therapeuticCategory.trim().isEmpty()? "": ", "+map.get(therapeuticCategory.trim()))+
                    (clinicalCategory.trim().isEmpty()? "": ", "+ map.get(clinicalCategory.trim()))+
                    (molecule.trim().isEmpty()? "": ", "+map.get(molecule.trim()));

            // Tokens never contain "|", so only a map value can end the text with it; one such
            // character is dropped after trimming.
            if(results.trim().endsWith("|")){
                results = removeLastChar( results.trim() );
            }

            holder.heading.setText(results);

            holder.cardviewMain.setOnClickListener(v -> {
                // Taps are ignored until a listener is set.
                if(mOnClickRecyclerView!=null){
                    mOnClickRecyclerView.onClickOfRecyclerView(position);
                }

            });
        }
    }

    /**
     * Null and empty strings come back unchanged; for example, "A |" becomes "A ".
     */
    private String removeLastChar(String s) {
        return (s == null || s.length() == 0)
                ? s
                : (s.substring(0, s.length() - 1));
    }

    @Override
    public int getItemCount() {
        return mDiagnoseRetroModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView heading;
        private ImageView removIcon;
        private CardView cardviewMain;

        public MyViewHolder(View view) {
            super(view);
            heading = view.findViewById(R.id.heading);
            removIcon = view.findViewById(R.id.remove_icon);
            cardviewMain = view.findViewById(R.id.cardviewMain);
        }
    }


}
