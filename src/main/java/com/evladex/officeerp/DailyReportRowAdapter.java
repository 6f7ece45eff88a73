/*
 * Feeds a list with one row per daily report, taking its data from parallel string lists that
 * ViewEmployeeReport passes in, one list per column, all indexed by row position. getCount takes
 * the row count from the employee list, so each list read for a row must hold at least that many
 * entries, or getView throws IndexOutOfBoundsException. getView reuses recycled row views through
 * a ViewHolder kept in the view's tag, fills nine text views from the lists, and binds the row's
 * button. Tapping the button opens ViewReportDetail with that row's values as intent extras.
 */
package com.evladex.officeerp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class DailyReportRowAdapter extends BaseAdapter{

    Context context;
    ArrayList<String> passdata = new ArrayList<String>();
    /**
     * The adapter keeps the caller's list objects rather than copies, so changes the caller makes
     * to them appear in rows the next time getView runs for those positions.
     */
    ArrayList<String> employeeAdpter,clientAdpter,statusAdpter,reportdateAdpter,ridAdpter,subserviceAdpter,tobedoneAdpter,doneAdpter,completiondayAdpter;
    final LayoutInflater mInflater;
    /**
     * The activity is used twice: as the source of the LayoutInflater and as the context that
     * later starts ViewReportDetail.
     */
    public DailyReportRowAdapter(ViewEmployeeReport viewEmployeeReport,
                                 ArrayList<String> employee, ArrayList<String> client,ArrayList<String> status,ArrayList<String> reportdate,ArrayList<String> rid,ArrayList<String> subservice,ArrayList<String> tobedone,ArrayList<String> done,ArrayList<String> completionday) {
        mInflater = LayoutInflater.from(viewEmployeeReport);
        context=viewEmployeeReport;
        employeeAdpter=employee;
        clientAdpter=client;
        statusAdpter=status;
        reportdateAdpter=reportdate;
        ridAdpter=rid;
        subserviceAdpter=subservice;
        tobedoneAdpter=tobedone;
        doneAdpter=done;
        completiondayAdpter=completionday;


    }

    @Override
    public int getCount() {

        // Only the employee list decides the size; with 5 employees and 4 clients, getView at
        // position 4 fails on the client list.
        return employeeAdpter.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflating with a null parent drops any layout parameters set on the root of
            // rowdailyreport.
            convertView = mInflater.inflate(R.layout.rowdailyreport, null);
            holder.txtemployee= (TextView) convertView.findViewById(R.id.rowename);
            holder.txtclient= (TextView) convertView.findViewById(R.id.rowcname);
            holder.txtstatus= (TextView) convertView.findViewById(R.id.rowstatus);
            holder.txtDate= (TextView) convertView.findViewById(R.id.rowdate);
            holder.invisibleRid= (TextView) convertView.findViewById(R.id.rowids);
            holder.invisiblesubser= (TextView) convertView.findViewById(R.id.rowsubser);
            holder.invisibletoDone= (TextView) convertView.findViewById(R.id.rowtokdone);
            holder.invisibleDone= (TextView) convertView.findViewById(R.id.rowwkdone);
            holder.invisibleCompl= (TextView) convertView.findViewById(R.id.rowcompl);


            holder.viewReport= (Button) convertView.findViewById(R.id.rowview);
            // Storing the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each value goes through toString(), so a null element in any list throws
        // NullPointerException while the row is bound.
        holder.txtemployee.setText("" + employeeAdpter.get(position).toString());
        holder.txtclient.setText("" + clientAdpter.get(position).toString());
        holder.txtstatus.setText("" + tobedoneAdpter.get(position).toString());

        holder.txtDate.setText("" + doneAdpter.get(position).toString());
        holder.invisibleRid.setText(""+ridAdpter.get(position).toString());
        holder.invisiblesubser.setText("" + subserviceAdpter.get(position).toString());
        holder.invisibletoDone.setText("" + tobedoneAdpter.get(position).toString());
        holder.invisibleDone.setText("" + doneAdpter.get(position).toString());
        holder.invisibleCompl.setText("" + completiondayAdpter.get(position).toString());


        // The listener is set again on each bind because a recycled button still holds the
        // listener from the row it showed before; the final position makes the click read the
        // current row.
        holder.viewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activity looks extras up by these exact key strings, so a key
                // renamed here must be renamed there as well.
                Intent i = new Intent(context, ViewReportDetail.class);
                i.putExtra("empname",employeeAdpter.get(position).toString());
                i.putExtra("rids",ridAdpter.get(position).toString());
                i.putExtra("cname",clientAdpter.get(position).toString());
                i.putExtra("subser",subserviceAdpter.get(position).toString());
                i.putExtra("aswrk",tobedoneAdpter.get(position).toString());
                i.putExtra("dnwrk",doneAdpter.get(position).toString());
                i.putExtra("cmpln",completiondayAdpter.get(position).toString());
                i.putExtra("status",statusAdpter.get(position).toString());


                // The context is an Activity, so startActivity needs no FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(i);
            }
        });

        return convertView;


    }

    /**
     * The holder caches the child views of one inflated row; it is static so it holds no reference
     * to the adapter.
     */
    static class ViewHolder {
        TextView txtemployee,txtclient,txtDate,txtstatus,invisibleRid,invisiblesubser,invisibletoDone,invisibleDone,invisibleCompl;
        Button viewReport;

    }

}
