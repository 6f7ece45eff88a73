/*
 * Turns parallel string lists, one index per timesheet row, into rows of the rowtimesheet layout.
 * getCount takes the due date list's size, so every other list must hold at least that many
 * entries or getView throws on get. getView reuses a recycled row through the ViewHolder kept in
 * its tag. It fills due date, client name, sub service and time taken, and wires the row's button
 * to open ViewAction with that row's values.
 */
package com.evladex.officeerp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class TimeSheetRowAdapter extends BaseAdapter {
	ArrayList<String> dueDateAdpter;
	ArrayList<String> clientNameAdpter;
	ArrayList<String> subServiceAdpter;
	ArrayList<String> viewsstatusAdpter;
	ArrayList<String> ridAdpter;
	ArrayList<String> timeTaken;
	ArrayList<String> display;
	Context context;
	final LayoutInflater mInflater;

	public TimeSheetRowAdapter(DashBoard2_Today_TimeSheet activity,
			ArrayList<String> id, ArrayList<String> dueDate,
			ArrayList<String> clientName, ArrayList<String> timeTaken,
			ArrayList<String> subService, ArrayList<String> display,
			ArrayList<String> viewstatus) {
		mInflater = LayoutInflater.from(activity);
		this.context = activity;
		// The lists are stored by reference, so entries the caller changes appear the next time a
		// row is bound.
		this.ridAdpter = id;
		this.dueDateAdpter = dueDate;
		this.clientNameAdpter = clientName;
		this.timeTaken = timeTaken;
		this.subServiceAdpter = subService;
		this.display = display;
		this.viewsstatusAdpter = viewstatus;
	}

	@Override
	public int getCount() {
		return dueDateAdpter.size();
	}

	@Override
	public Object getItem(int position) {
		return dueDateAdpter.size();
	}

	@Override
	public long getItemId(int position) {
		return dueDateAdpter.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Only a fresh row is inflated and searched with findViewById; a recycled row reuses the
		// views found when it was first built.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rowtimesheet, null);
			holder.txtid = (TextView) convertView.findViewById(R.id.reqid);
			holder.txtdueDate = (TextView) convertView
					.findViewById(R.id.rowdue);
			holder.txtclientName = (TextView) convertView
					.findViewById(R.id.rowcname);
			holder.txtsubService = (TextView) convertView
					.findViewById(R.id.rowservice);
			holder.txttimetaken = (TextView) convertView
					.findViewById(R.id.timetaken);
			holder.txtStatus = (TextView) convertView
					.findViewById(R.id.rowstatus);
			holder.btnViewDiscussion = (Button) convertView
					.findViewById(R.id.rowdiscussion);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtdueDate.setText("" + dueDateAdpter.get(position).toString());
		holder.txtclientName.setText(""
				+ clientNameAdpter.get(position).toString());
		holder.txtsubService.setText(""
				+ subServiceAdpter.get(position).toString());
		holder.txttimetaken.setText("" + timeTaken.get(position).toString());
		// The listener is set on every bind, so a recycled row's button always uses the position
		// it now shows. The values are read from the lists at click time.
		holder.btnViewDiscussion.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(context, ViewAction.class);
				// The extras carry this row's id, client name, due date, display value and status.
				i.putExtra("rid", ridAdpter.get(position).toString());
				i.putExtra("name", clientNameAdpter.get(position).toString());
				i.putExtra("duedate", dueDateAdpter.get(position).toString());
				i.putExtra("mydisplay", display.get(position).toString());
				i.putExtra("status", viewsstatusAdpter.get(position).toString());
				context.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * Holds the views of one row so rebinding a recycled row needs no findViewById.
	 */
	static class ViewHolder {

		TextView txtid;
		TextView txttimetaken;
		TextView txtdueDate;
		TextView txtclientName;
		TextView txtsubService;
		TextView txtStatus;
		Button btnViewDiscussion;

	}

}
