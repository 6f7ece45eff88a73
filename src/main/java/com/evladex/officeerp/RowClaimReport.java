/*
 * Adapts six parallel lists of claim fields to rows of rowclaimreport, one claim per index.
 * getView reuses row views through a ViewHolder kept as the view's tag. It fills the texts, turns
 * a status code into its label, and sets the edit button to open EditClaimReport for that claim.
 * getCount follows the name list, so every list must be at least as long.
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

/**
 * Rows of ClaimReport: one claim each (name, date, amount, status, type); the row button opens
 * EditClaimReport with the claim's status code and id.
 */
public class RowClaimReport extends BaseAdapter{
	/**
	 * The index is the status code: "0" maps to PENDING and "6" to SETTLED.
	 */
	static final String[] STATUS = {"PENDING", "APPROVED", "CLARIFY", "REJECTED", "PROCESSED", "PAID", "SETTLED"};
	ArrayList<String> empnameAdpter;
	ArrayList<String> dateAdpter;
	ArrayList<String> amountAdpter;
	ArrayList<String> statusAdpter;
	ArrayList<String> idAdpter;
	ArrayList<String> typeAdpter;
	final LayoutInflater mInflater;
	Context context;
	public RowClaimReport(ClaimReport claimReport, ArrayList<String> empname,
			ArrayList<String> date, ArrayList<String> amount, ArrayList<String> status,
			ArrayList<String> id, ArrayList<String> type) {
		this.mInflater = LayoutInflater.from(claimReport);
		// Kept so the adapter can start EditClaimReport and finish the hosting screen.
		context = claimReport;
		empnameAdpter = empname;
		dateAdpter = date;
		amountAdpter = amount;
		statusAdpter = status;
		idAdpter = id;
		typeAdpter = type;
	}

	@Override
	public int getCount() {
		return empnameAdpter.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the employee name at that row.
		return empnameAdpter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is replaced by the one stored in the tag when a view is recycled.
		ViewHolder holder = new ViewHolder();
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.rowclaimreport,null);
			holder.txtemployee = (TextView)convertView.findViewById(R.id.roweexec);
			holder.txtDate = (TextView)convertView.findViewById(R.id.targetdate);
			holder.txtAmount = (TextView)convertView.findViewById(R.id.amount);
			holder.txtStatus = (TextView)convertView.findViewById(R.id.rowstatus);
			holder.txtType = (TextView)convertView.findViewById(R.id.rowdesc);
			holder.edit = (Button)convertView.findViewById(R.id.rowedittrgt);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		String code = statusAdpter.get(position);
		holder.txtemployee.setText(empnameAdpter.get(position));
		holder.txtDate.setText(dateAdpter.get(position));
		holder.txtAmount.setText(amountAdpter.get(position));
		// Only a single digit from 0 to 6 is mapped, e.g. "3" shows REJECTED. Values like "7",
		// "10" or "" show as given, so parseInt never sees other text.
		holder.txtStatus.setText(code.matches("[0-6]") ? STATUS[Integer.parseInt(code)] : code);
		holder.txtType.setText(typeAdpter.get(position));
		// Set on every bind, so a recycled row edits the claim at its current position.
		holder.edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,EditClaimReport.class);
				// The raw status code, not its label, is sent as "desc".
				i.putExtra("desc", statusAdpter.get(position));
				i.putExtra("id", idAdpter.get(position));
				((Activity)context).finish();
				context.startActivity(i);
			}
		});
		return convertView;
	}
	static class ViewHolder{
		TextView txtemployee, txtDate, txtAmount, txtStatus, txtType;
		Button edit;
	}

}
