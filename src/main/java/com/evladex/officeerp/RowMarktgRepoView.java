/*
 * Shows saved marketing visit reports in a list, one row per index across eight parallel string
 * lists: client, employee, location, person met, objective, feedback, status and date. getView
 * inflates or recycles a row, fills eight text views and attaches the same listener logic to a
 * layout and a button. Both open ViewMarketingEmployee with all eight values as extras. The client
 * list alone sets the row count, so every other list must be at least that long.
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

public class RowMarktgRepoView extends BaseAdapter{
    /**
     * Each initial empty list is replaced in the constructor by the caller's list, which the
     * adapter then shares rather than copies.
     */
    ArrayList<String> displaycnameAdptr=new ArrayList<String>();
    ArrayList<String> employeeAdptr =new ArrayList<String>();
    ArrayList<String> locationAdptr=new ArrayList<String>();
    ArrayList<String> personmetAdptr=new ArrayList<String>();
    ArrayList<String> objectiveAdptr=new ArrayList<String>();
    ArrayList<String> feedbackAdptr=new ArrayList<String>();
    ArrayList<String> statusAdptr=new ArrayList<String>();
    ArrayList<String> dateAdptr=new ArrayList<String>();

    Context mcoContext;
    LayoutInflater minflator;
    /**
     * Set on every getView call; it refers to the holder of the row bound most recently.
     */
    ViewHolder holder;

    /**
     * The argument order differs from the field order: the employee list is the second argument
     * and the date list the last.
     */
    public RowMarktgRepoView(ViewMarketingReport viewMarketingReport,
                             ArrayList<String> displaycname, ArrayList<String> displayempname, ArrayList<String> location, ArrayList<String> personmet, ArrayList<String> objective,ArrayList<String> feedback ,ArrayList<String> status ,ArrayList<String> daterow) {

        this.displaycnameAdptr = displaycname;

        this.locationAdptr=location;
        this.personmetAdptr=personmet;
        this.objectiveAdptr=objective;
        this.feedbackAdptr=feedback;
        this.statusAdptr=status;
        this.employeeAdptr=displayempname;
        this.dateAdptr=daterow;

        this.mcoContext = viewMarketingReport;
        minflator = LayoutInflater.from(viewMarketingReport);
    }

    @Override
    public int getCount() {
        return displaycnameAdptr.size();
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
        // Lookups run only for a newly inflated row; the holder goes into its tag so recycled rows
        // skip findViewById.
        if(convertView==null){
            convertView =minflator.inflate(R.layout.rowmarktngrepoview, null);
            holder.clientNametxt=(TextView)convertView.findViewById(R.id.rowcname);
            holder.locationtxt=(TextView)convertView.findViewById(R.id.rowlocation);
            holder.persontxt=(TextView)convertView.findViewById(R.id.pmet);
            holder.objectivetxt=(TextView)convertView.findViewById(R.id.mtngobject);
            holder.feedbacktxt=(TextView)convertView.findViewById(R.id.feedback);
            holder.statustxt=(TextView)convertView.findViewById(R.id.statuss);
            holder.emptxt=(TextView)convertView.findViewById(R.id.rowename);
            holder.datetxt=(TextView)convertView.findViewById(R.id.rowdate);

            holder.submit=(RelativeLayout)convertView.findViewById(R.id.submitlay);
            holder.view=(Button)convertView.findViewById(R.id.rowview);

            convertView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)convertView.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still carries text from an
        // earlier position; a null entry throws NullPointerException at toString().
        holder.clientNametxt.setText(""+displaycnameAdptr.get(position).toString());
        holder.locationtxt.setText(""+locationAdptr.get(position).toString());
        holder.persontxt.setText(""+personmetAdptr.get(position).toString());
        holder.objectivetxt.setText(""+objectiveAdptr.get(position).toString());
        holder.feedbacktxt.setText(""+feedbackAdptr.get(position).toString());
        holder.statustxt.setText(""+statusAdptr.get(position).toString());
        holder.emptxt.setText(""+employeeAdptr.get(position).toString());
        holder.datetxt.setText(""+dateAdptr.get(position).toString());
        // Listeners are replaced on every bind so they capture this position; otherwise a recycled
        // row would open the report of the position it first showed.
        holder.submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i =new Intent(mcoContext,ViewMarketingEmployee.class);

                // Each key carries the value shown in the matching row view, so tapping row 2
                // sends the eight strings at index 2.
                i.putExtra("client",displaycnameAdptr.get(position).toString());
                i.putExtra("employee",employeeAdptr.get(position).toString());
                i.putExtra("location",locationAdptr.get(position).toString());
                i.putExtra("person",personmetAdptr.get(position).toString());
                i.putExtra("objective",objectiveAdptr.get(position).toString());
                i.putExtra("feedback",feedbackAdptr.get(position).toString());
                i.putExtra("status",statusAdptr.get(position).toString());
                i.putExtra("date",dateAdptr.get(position).toString());
                // The list stays open, so Back from the detail screen comes back here.
                mcoContext.startActivity(i);
            }
        });
        // The button repeats the layout's action, so any change to the extras must be made in both
        // listeners.
        holder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i =new Intent(mcoContext,ViewMarketingEmployee.class);

                i.putExtra("client",displaycnameAdptr.get(position).toString());
                i.putExtra("employee",employeeAdptr.get(position).toString());
                i.putExtra("location",locationAdptr.get(position).toString());
                i.putExtra("person",personmetAdptr.get(position).toString());
                i.putExtra("objective",objectiveAdptr.get(position).toString());
                i.putExtra("feedback",feedbackAdptr.get(position).toString());
                i.putExtra("status",statusAdptr.get(position).toString());
                i.putExtra("date",dateAdptr.get(position).toString());
                mcoContext.startActivity(i);
            }
        });

        return convertView;
    }

    /**
     * One instance per inflated row, kept in its tag.
     */
    static class ViewHolder{
        TextView clientNametxt,locationtxt,persontxt,objectivetxt,feedbacktxt,statustxt,emptxt,datetxt;
        RelativeLayout submit;
        Button view;
    }
}
