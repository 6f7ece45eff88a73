/*
 * Shows one row per service request. The row count comes from the due-date list, and the due date,
 * client name and sub-service are read from parallel lists at the same index. Rows are inflated
 * when no recycled view is offered and are reused through a ViewHolder tag. The discussion button
 * sends its row's request id, client name, due date, display text and view status to ViewAction.
 */
package com.evladex.officeerp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchRequestRowAdapter extends BaseAdapter {

	final LayoutInflater mInflater;
	Context context;
	/**
	 * Parallel lists where entry i of each describes the same request. The display and view-status
	 * lists feed only the intent sent by the discussion button.
	 */
	ArrayList<String> ridAdpter,dueDateAdpter,clientNameAdpter,subServiceAdpter,
	display,viewsstatusAdpter;

	public SearchRequestRowAdapter(Activity activity,
			ArrayList<String> id, ArrayList<String> dueDate,
			ArrayList<String> clientName, ArrayList<String> subService,
			ArrayList<String> display, ArrayList<String> viewstatus) {
		mInflater = LayoutInflater.from(activity);
		this.context = activity;
		this.ridAdpter = id;
		this.dueDateAdpter = dueDate;
		this.clientNameAdpter = clientName;
		this.subServiceAdpter = subService;
		this.display = display;
		this.viewsstatusAdpter = viewstatus;
	}

	@Override
	public int getCount() {
		
		// The count follows the due-date list. For example, 3 due dates with 2 client names fails
		// at row 2 when its client name is read.
		return dueDateAdpter.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return dueDateAdpter.size();
	}

	@Override
	public long getItemId(int arg0) {
		
		return dueDateAdpter.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// A new row is inflated and its widgets cached in the tag only when there is no recycled
		// view to reuse.
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.rowrequest, null);
			holder.txtid = (TextView) convertView.findViewById(R.id.reqid);
			holder.txtdueDate = (TextView) convertView.findViewById(R.id.rowdue);
			holder.txtclientName = (TextView)convertView.findViewById(R.id.rowcname);
			holder.txtsubService = (TextView)convertView.findViewById(R.id.rowservice);
			holder.txtStatus = (TextView)convertView.findViewById(R.id.rowstatus);
			holder.btnViewDiscussion = (Button)convertView.findViewById(R.id.rowdiscussion);
			convertView.setTag(holder);
		} 
		else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		dueDateAdpter.get(position).toString();
		holder.txtdueDate.setText("" + dueDateAdpter.get(position).toString());
		
		
		holder.txtclientName.setText("" + clientNameAdpter.get(position).toString());
		holder.txtsubService.setText("" + subServiceAdpter.get(position).toString());
		
		 
		

		// The listener is replaced on every bind, so a recycled button opens the request now shown
		// in that row.
		holder.btnViewDiscussion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The request id goes out raw under "rid" and the display text separately under
				// "mydisplay". A receiving screen can rejoin the two, as SendDailyReport does with
				// its own extras of those names.
				Intent i = new Intent(context,ViewAction.class);
				i.putExtra("rid", ridAdpter.get(position).toString());
				i.putExtra("name", clientNameAdpter.get(position).toString());
				i.putExtra("duedate", dueDateAdpter.get(position).toString());
				i.putExtra("mydisplay", display.get(position).toString());
				i.putExtra("status",viewsstatusAdpter.get(position).toString());
				
				context.startActivity(i);
				
			}
		});
		
		
		
		return convertView;
	}

	static class ViewHolder {
	
		TextView txtid,txtdueDate,txtclientName,txtsubService,txtStatus;
		Button btnViewDiscussion;
		
		
		
	}

}
