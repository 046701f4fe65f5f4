/*
 * Binds a list of CountryNames into search_row rows, each showing the name with its sort name in
 * brackets. A tap on a row reports that country through EventCallback.onCountrySelected. The
 * adapter keeps the list it was given, and its size is the row count.
 */
package com.rennoTec.app.Login.Adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoTec.app.Login.Interface.EventCallback;
import com.rennoTec.app.Login.Model.CountryNames;
import com.rennoTec.app.R;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Items> {
    private List<CountryNames> mainList;

    Activity activity;
    EventCallback eventCallback;
    LayoutInflater inflater;
    public CountryAdapter(List<CountryNames> list, Activity activity, EventCallback eventCallback) {
        mainList = list;
        this.activity=activity;
        // The inflater is built once from the activity and reused for every row.
        inflater=LayoutInflater.from(activity);
        this.eventCallback=eventCallback;
    }

    @NonNull
    @Override
    public CountryAdapter.Items onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new CountryAdapter.Items(inflater.inflate(R.layout.search_row, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CountryAdapter.Items holder, int position) {


        // For a name of "India" with sort name "IN", the row reads "India [IN]".
        holder.txtName.setText(mainList.get(position).getName()+" ["+mainList.get(position).getSortname()+"]");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country is read from the list at the bound position when the row is tapped.
                eventCallback.onCountrySelected(mainList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    /**
     * Holds the txt_name view so each bind skips the findViewById lookup.
     */
    public class Items extends RecyclerView.ViewHolder{
        TextView txtName;

        public Items(@NonNull View itemView) {
            super(itemView);
            txtName=itemView.findViewById(R.id.txt_name);

        }
    }
}
