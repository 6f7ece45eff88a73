/*
 * Turns eight parallel string lists of tour-plan entries into list rows, one row per index of the
 * employee-name list. Each row's layout is inflated only when no recycled view is offered, and its
 * widgets are cached in a ViewHolder tag. On every bind the row is refilled from each list at its
 * position. The row's edit button packs the same eight values into an intent and starts
 * EditTourPlan, leaving the hosting screen running beneath it.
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

public class RowTourPlan extends BaseAdapter{

	
	final LayoutInflater mInflater;
	Context context;
	/**
	 * Parallel lists read at the same index for one row. The constructor stores the caller's
	 * references, so later changes to them show on the next bind.
	 */
	ArrayList<String> empnameAdpter,fromdateAdpter,todateAdpter,objectiveAdpter,locationAdpter,idAdpter,
	achAdpter,cmntsAdpter;
	public RowTourPlan(ViewTourPlan viewTourPlan, ArrayList<String> empname,
			ArrayList<String> fromdate, ArrayList<String> todate,
			ArrayList<String> objective, ArrayList<String> location,
			ArrayList<String> id,ArrayList<String> achievement,
			ArrayList<String> comments) {
		mInflater = LayoutInflater.from(viewTourPlan);
		this.context = viewTourPlan;
		this.empnameAdpter = empname;
		this.fromdateAdpter = fromdate;
		this.todateAdpter = todate;
		this.objectiveAdpter = objective;
		this.locationAdpter = location;
		this.idAdpter = id;
		
		this.achAdpter = achievement;
		this.cmntsAdpter = comments;
	}

	@Override
	public int getCount() {
		
		// The count comes from the employee-name list only. For example, 6 names with 5 locations
		// would fail at position 5 when the location is read.
		return empnameAdpter.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return empnameAdpter.size();
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so row 3 reports id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// With no recycled view, the row is inflated and its nine widgets are looked up once and
		// kept in the tag. Otherwise the tag's holder is reused.
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.rowtourplan, null);
			holder.txtemployee = (TextView)convertView.findViewById(R.id.rowename);
			holder.txtfromDate = (TextView) convertView.findViewById(R.id.frmdate);
			holder.txttoDate = (TextView) convertView.findViewById(R.id.todate);
			holder.txtObjective = (TextView)convertView.findViewById(R.id.objective);
			holder.txtloction = (TextView)convertView.findViewById(R.id.loction);
			holder.txtid = (TextView)convertView.findViewById(R.id.rowid);
			holder.txtach = (TextView)convertView.findViewById(R.id.rowach);
			holder.txtcmt = (TextView)convertView.findViewById(R.id.rowcmnt);
			holder.edit = (Button)convertView.findViewById(R.id.rowedit);
			convertView.setTag(holder);
		} 
		else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All eight text views are rewritten on each bind, so a recycled row shows only the
		// current record.
		holder.txtemployee.setText("" + empnameAdpter.get(position).toString());
		holder.txtfromDate.setText("" + fromdateAdpter.get(position).toString());
		holder.txttoDate.setText("" + todateAdpter.get(position).toString());
		holder.txtObjective.setText("" + objectiveAdpter.get(position).toString());
		holder.txtloction.setText("" + locationAdpter.get(position).toString());
		holder.txtid.setText(""+idAdpter.get(position).toString());
		holder.txtach.setText(""+achAdpter.get(position).toString());
		holder.txtcmt.setText(""+cmntsAdpter.get(position).toString());
		holder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The extras use abbreviated keys ("frmdte", "todte", "objct", "lctn", "achv")
				// that the receiving screen must read exactly as spelled. No finish call follows,
				// so this list stays beneath the edit screen.
				Intent i = new Intent(context,EditTourPlan.class);
				i.putExtra("empname", empnameAdpter.get(position).toString());
				i.putExtra("frmdte", fromdateAdpter.get(position).toString());
				i.putExtra("todte", todateAdpter.get(position).toString());
				i.putExtra("objct",objectiveAdpter.get(position).toString());
				i.putExtra("lctn", locationAdpter.get(position).toString());
				i.putExtra("achv",achAdpter.get(position).toString());
				i.putExtra("id", idAdpter.get(position).toString());
				i.putExtra("comments",cmntsAdpter.get(position).toString());
				context.startActivity(i);
			}
		});
		
		return convertView;
		
	}
	/**
	 * Caches one row's widgets so recycled rows are bound without new lookups.
	 */
	static class ViewHolder {
		TextView txtemployee,txtfromDate,txttoDate,txtObjective,txtloction,txtid,txtach,txtcmt;
		Button edit;
	}
	

	}
