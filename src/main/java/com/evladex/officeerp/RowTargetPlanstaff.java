/*
 * Feeds a list view with one row per target-plan entry, built from nine parallel string lists that
 * share one index. getCount takes its size from the employee-name list, so every other list must
 * hold at least as many items or getView fails with an index error. getView inflates the row
 * layout only when no recycled view is offered, keeps its widgets in a ViewHolder stored as the
 * view's tag, and fills them from the lists at the row's position. It also wires the row's button
 * to pass all nine values to EditTargetPlanstaff, finishing the hosting activity first.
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

public class RowTargetPlanstaff extends BaseAdapter{
	final LayoutInflater mInflater;
	Context context;
	/**
	 * Parallel lists indexed by row position, where entry i of each belongs to the same target
	 * record. The constructor stores the caller's references, so changes the caller makes to these
	 * lists are read on the next getView call.
	 */
	ArrayList<String> empnameAdpter,dateAdpter,amountAdpter,numberAdpter,particularAdpter,descriptionAdpter,idAdpter,achAdpter,cmntsAdpter;
	public RowTargetPlanstaff(ViewTargetPlanstaff viewTargetPlan, ArrayList<String> empname,
			ArrayList<String> targetdate, ArrayList<String> amount,
			ArrayList<String> number, ArrayList<String> particulars,
			ArrayList<String> description, ArrayList<String> id,
			ArrayList<String> achievement, ArrayList<String> comments) {
		// The hosting screen supplies both the inflater and the context. The context must also be
		// an Activity, because the edit button casts it to one in order to finish it.
		mInflater = LayoutInflater.from(viewTargetPlan);
		this.context = viewTargetPlan;
		this.empnameAdpter = empname;
		this.dateAdpter = targetdate;
		this.amountAdpter = amount;
		this.numberAdpter = number;
		this.particularAdpter = particulars;
		this.descriptionAdpter = description;
		this.idAdpter = id;
		this.achAdpter = achievement;
		this.cmntsAdpter = comments;
	}
	
	
	
	@Override
	public int getCount() {
		
		// The row count follows the employee-name list alone. For example, 5 names but only 4
		// dates would make getView fail at position 4 when it reads the date list.
		return empnameAdpter.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return empnameAdpter.size();
	}

	@Override
	public long getItemId(int arg0) {
		
		return  empnameAdpter.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// A null convertView means there is no recycled row to reuse. A row is then inflated, its
		// ten widgets are looked up once, and they are stored as the view's tag; recycled rows
		// reuse that tag and skip the lookups.
		if (convertView == null) { 
			convertView = mInflater.inflate(R.layout.rowtargetplanstaff, null);
			holder.txtemployee = (TextView)convertView.findViewById(R.id.roweexec);
			holder.txtDate = (TextView) convertView.findViewById(R.id.targetdate);
			holder.txtAmount = (TextView) convertView.findViewById(R.id.amount);
			holder.txtParticulars = (TextView)convertView.findViewById(R.id.rowparticulars);
			holder.txtDesc = (TextView)convertView.findViewById(R.id.rowdesc);
			holder.txtNum = (TextView)convertView.findViewById(R.id.rownum);
			holder.txtid = (TextView)convertView.findViewById(R.id.rowid);
			holder.txtach = (TextView)convertView.findViewById(R.id.rowach);
			holder.txtcmt = (TextView)convertView.findViewById(R.id.rowcmnt);
			holder.edit = (Button)convertView.findViewById(R.id.rowedittrgt);
			convertView.setTag(holder);
		} 
		else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every widget is overwritten on each bind, so a reused row never keeps the values of the
		// record it showed before.
		holder.txtemployee.setText("" + empnameAdpter.get(position).toString());
		holder.txtDate.setText("" + dateAdpter.get(position).toString());
		holder.txtAmount.setText("" + amountAdpter.get(position).toString());
		holder.txtParticulars.setText("" + particularAdpter.get(position).toString());
		holder.txtDesc.setText("" + descriptionAdpter.get(position).toString());
		holder.txtNum.setText("" + numberAdpter.get(position).toString());
		holder.txtid.setText(""+idAdpter.get(position).toString());
		holder.txtach.setText(""+achAdpter.get(position).toString());
		holder.txtcmt.setText(""+cmntsAdpter.get(position).toString());
		// A new listener is set on each bind, so the button of a recycled row acts on its current
		// position rather than the one it was first built for.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each value is sent under a short key, such as the date list under "target" and
				// the achievement list under "achv". The receiving screen has to read these exact
				// keys.
				Intent i = new Intent(context,EditTargetPlanstaff.class);
				i.putExtra("empname", empnameAdpter.get(position).toString());
				i.putExtra("target", dateAdpter.get(position).toString());
				i.putExtra("amnt", amountAdpter.get(position).toString());
				i.putExtra("parti",particularAdpter.get(position).toString());
				i.putExtra("desc", descriptionAdpter.get(position).toString());
				i.putExtra("num", numberAdpter.get(position).toString());
				i.putExtra("achv",achAdpter.get(position).toString());
				i.putExtra("id", idAdpter.get(position).toString());
				i.putExtra("comments",cmntsAdpter.get(position).toString());
				((Activity)context).finish();
				// The hosting activity was finished just above, so it is not left on the back
				// stack beneath the edit screen.
				context.startActivity(i);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holds one row's widget references so that binding a recycled row needs no repeated
	 * findViewById calls.
	 */
	static class ViewHolder {
		TextView txtemployee,txtDate,txtAmount,txtParticulars,txtDesc,txtNum,txtid,txtach,txtcmt;
		Button edit;
	}
	
}
