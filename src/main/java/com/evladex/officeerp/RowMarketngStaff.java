/*
 * Lists client names for a marketing report, one row per entry in two parallel lists of names and
 * locations. getView inflates or recycles a row, shows only the name and wires three tap targets
 * to the same action: opening MarketingReport with the row's client name and location as extras.
 * The location list is never displayed and must be at least as long as the name list, which alone
 * sets the row count.
 */
package com.evladex.officeerp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RowMarketngStaff extends BaseAdapter{
    /**
     * Sets getCount(); locationAdapter is read at the same indexes.
     */
    ArrayList<String> clentnameAdapter;
    ArrayList<String> locationAdapter;

    Context mcoContext;
    LayoutInflater minflator;
    /**
     * Refers to the holder of the row getView bound last; each call replaces it before use.
     */
    ViewHolder holder;

    /**
     * Stores the caller's lists by reference and uses the report list screen both as the Context
     * for intents and as the inflater source.
     */
    public RowMarketngStaff(ListMktgReport listMktgReport,
                            ArrayList<String> clientname_row, ArrayList<String> location_row) {

        this.clentnameAdapter = clientname_row;
        this.locationAdapter =location_row;
        this.mcoContext = listMktgReport;
        minflator = LayoutInflater.from(listMktgReport);
    }

    @Override
    public int getCount() {

        return clentnameAdapter.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // Views are looked up only when a row is first inflated; a recycled row gets them back
        // from its tag.
        if(convertView==null){
            convertView =minflator.inflate(R.layout.rowmktngreport, null);
            holder.clentNametxt=(TextView)convertView.findViewById(R.id.cleintlist);
            holder.submit=(RelativeLayout)convertView.findViewById(R.id.sendrepo);
            holder.send=(Button)convertView.findViewById(R.id.submit);

            convertView.setTag(holder);
        }else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        // A null name throws NullPointerException at toString() despite the string concatenation.
        holder.clentNametxt.setText(""+clentnameAdapter.get(position).toString());
        // Tapping the name, like send and submit, opens the report with the client name and location.
        holder.clentNametxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list activity stays open, so Back from MarketingReport returns to this list.
                Intent i =new Intent(mcoContext,MarketingReport.class);
                i.putExtra("clientname",clentnameAdapter.get(position).toString());
                i.putExtra("location",locationAdapter.get(position).toString());
                mcoContext.startActivity(i);
            }
        });
        // All three listeners are reset on every bind so a recycled row opens the report for its
        // current position, not an earlier one.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(mcoContext,MarketingReport.class);
                i.putExtra("clientname",clentnameAdapter.get(position).toString());
                i.putExtra("location",locationAdapter.get(position).toString());
                mcoContext.startActivity(i);
            }
        });

        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(mcoContext,MarketingReport.class);
                i.putExtra("clientname",clentnameAdapter.get(position).toString());
                i.putExtra("location",locationAdapter.get(position).toString());
                mcoContext.startActivity(i);
            }
        });

        return convertView;
    }

    static class ViewHolder{
        TextView clentNametxt;
       Button send;
        RelativeLayout submit;
    }
}
