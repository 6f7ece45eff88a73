/*
 * Shows work-update rows in a list, one row per index of several parallel string lists. Each row
 * shows a due date, a client name and a sub-service. Each row also has a button that opens
 * ViewAction with that row's values as Intent extras. The row count comes from the due-date list,
 * so every other list must hold at least as many entries. Inflated rows are reused through a
 * ViewHolder kept in each view's tag.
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

public class WorkupdateRowAdapter extends BaseAdapter {
	/**
	 * Parallel lists: index i of each list describes the same row.
	 */
	ArrayList<String> ridAdpter;
	ArrayList<String> dueDateAdpter;
	ArrayList<String> clientNameAdpter;
	ArrayList<String> subServiceAdpter;
	ArrayList<String> display;
	ArrayList<String> viewsstatusAdpter;
	Context context;
	final LayoutInflater mInflater;

	/**
	 * Keeps the caller's list objects themselves rather than copies.
	 */
	public WorkupdateRowAdapter(DashBoard2_Today_WorkUpdation activity,
			ArrayList<String> id, ArrayList<String> dueDate,
			ArrayList<String> clientName, ArrayList<String> subService,
			ArrayList<String> display, ArrayList<String> viewstatus) {
		mInflater = LayoutInflater.from(activity);
		context = activity;
		this.ridAdpter = id;
		this.dueDateAdpter = dueDate;
		this.clientNameAdpter = clientName;
		this.subServiceAdpter = subService;
		this.display = display;
		this.viewsstatusAdpter = viewstatus;

	}

	@Override
	public int getCount() {
		// The other lists are read at the same positions, so any shorter list throws
		// IndexOutOfBoundsException in getView or on click.
		return dueDateAdpter.size();
	}

	@Override
	public Object getItem(int position) {
		return dueDateAdpter.get(position);

	}

	@Override
	public long getItemId(int position) {
		return dueDateAdpter.size();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
	
		ViewHolder holder = new ViewHolder();
		// Inflating and finding child views happens only for a new row; a recycled view returns
		// its holder from the tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.rowworkypdation, null);
			
			holder.txtid = (TextView) view.findViewById(R.id.reqid);
			holder.txtdueDate = (TextView) view.findViewById(R.id.rowdue);
			holder.txtclientName = (TextView) view.findViewById(R.id.rowcname);
			holder.txtsubService = (TextView) view.findViewById(R.id.rowservice);
			holder.txtStatus = (TextView) view.findViewById(R.id.rowstatus);
			holder.btnViewDiscussion = (Button) view
					.findViewById(R.id.rowdiscussion);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();

		}
	       
	        // A null entry throws NullPointerException at toString().
	        holder.txtdueDate.setText(""+dueDateAdpter.get(position).toString());
		holder.txtclientName.setText("" + clientNameAdpter.get(position).toString());
		holder.txtsubService.setText("" + subServiceAdpter.get(position).toString());
	 
		// A new listener is set on every bind and captures this position, so a recycled view opens
		// the row it currently shows.
		holder.btnViewDiscussion
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						Intent i = new Intent(context, ViewAction.class);
						i.putExtra("rid", ridAdpter
								.get(position).toString());
						i.putExtra("name", clientNameAdpter
								.get(position).toString());
						i.putExtra("duedate", dueDateAdpter
								.get(position).toString());
						i.putExtra("mydisplay", display
								.get(position).toString());
						i.putExtra("status", viewsstatusAdpter
								.get(position).toString());
						context.startActivity(i);

					}
				});

		return view;
	}

	static class ViewHolder {
		TextView txtid, txtdueDate;
		TextView txtclientName, txtsubService, txtStatus;
		Button btnViewDiscussion;

	}

}
