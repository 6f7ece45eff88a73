/*
 * Shows target-plan entries as list rows, reading nine parallel string lists at the row's
 * position: employee, target date, amount, number, particulars, description, id, achievement and
 * comments. getView inflates or recycles a row, fills nine text views and binds the edit button.
 * That button packs every field into an Intent for EditTargetPlan, finishes the hosting activity
 * and starts the editor. The employee list alone sets the row count, so every other list must hold
 * at least that many entries.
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

public class RowTargetPlan extends BaseAdapter{
	/**
	 * Its size is the row count; the other lists are read at the same index.
	 */
	ArrayList<String> empnameAdpter;
	 ArrayList<String> dateAdpter;

 	ArrayList<String> amountAdpter;
 	 ArrayList<String> numberAdpter;
ArrayList<String> particularAdpter;
 	 ArrayList<String> descriptionAdpter;
 	 ArrayList<String> idAdpter;
	ArrayList<String> achAdpter;
	ArrayList<String> cmntsAdpter;
	 final LayoutInflater mInflater;
	 /**
	  * The hosting screen; the edit click casts it to Activity to finish it before starting the
	  * editor.
	  */
	 Context context;
	 /**
	  * Keeps the caller's lists by reference, so they must stay index-aligned while the adapter is
	  * in use.
	  */
	 public RowTargetPlan(ViewTargetPlan viewTargetPlan, ArrayList<String> empname,
			ArrayList<String> targetdate, ArrayList<String> amount, ArrayList<String> number,
			ArrayList<String> particulars, ArrayList<String> description,
			ArrayList<String> id, ArrayList<String> achievement, ArrayList<String> comments) {
		this.mInflater = LayoutInflater.from(viewTargetPlan);
		context = viewTargetPlan;
		empnameAdpter = empname;
		dateAdpter = targetdate;
		amountAdpter = amount;
		numberAdpter = number;
		particularAdpter = particulars;
		descriptionAdpter = description;
		idAdpter = id;
		achAdpter = achievement;
		cmntsAdpter = comments;
		
	}

	@Override
	public int getCount() {
		return empnameAdpter.size();
	}

	@Override
	public Object getItem(int position) {
		return empnameAdpter.size();
	}

	@Override
	public long getItemId(int position) {
		return empnameAdpter.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Only a newly inflated row has its views looked up; later binds take the holder from the
		// row's tag.
		if(convertView ==null){
			convertView = mInflater.inflate(R.layout.rowtargetplan,null);
			holder.txtemployee = (TextView)convertView.findViewById(R.id.roweexec);
			holder.txtDate = (TextView)convertView.findViewById(R.id.targetdate);
			holder.txtAmount = (TextView)convertView.findViewById(R.id.amount);
			holder.txtParticulars = (TextView)convertView.findViewById(R.id.rowparticulars);
			holder.txtDesc = (TextView)convertView.findViewById(R.id.rowdesc);
			holder.txtNum = (TextView)convertView.findViewById(R.id.rownum);
			holder.txtid = (TextView)convertView.findViewById(R.id.rowid);
			holder.txtach = (TextView)convertView.findViewById(R.id.rowach);
			holder.txtcmt = (TextView)convertView.findViewById(R.id.rowcmnt);
			holder.edit = (Button)convertView.findViewById(R.id.rowedittrgt);
			
			convertView.setTag(holder);
		}
		else{
			
			holder = (ViewHolder)convertView.getTag();
		}
		// All nine texts are rewritten on every bind because recycled rows keep the last
		// position's text; a null entry throws NullPointerException at toString().
		holder.txtemployee.setText(""+empnameAdpter.get(position).toString());
		holder.txtDate.setText(""+dateAdpter.get(position).toString());
		holder.txtAmount.setText(""+amountAdpter.get(position).toString());
		holder.txtParticulars.setText(""+particularAdpter.get(position).toString());
		holder.txtDesc.setText(""+descriptionAdpter.get(position).toString());
		holder.txtNum.setText(""+numberAdpter.get(position).toString());
		holder.txtid.setText(""+idAdpter.get(position).toString());
		holder.txtach.setText(""+achAdpter.get(position).toString());
		holder.txtcmt.setText(""+cmntsAdpter.get(position).toString());
		
		// A fresh listener per bind captures the current position, so a recycled row's button
		// edits the entry it now shows.
		holder.edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,EditTargetPlan.class);
				// The keys are short forms: target carries the date, amnt the amount, parti the
				// particulars, num the number and achv the achievement.
				i.putExtra("empname", empnameAdpter.get(position).toString());
				i.putExtra("target", dateAdpter.get(position).toString());
				i.putExtra("amnt", amountAdpter.get(position).toString());
				i.putExtra("parti", particularAdpter.get(position).toString());
				i.putExtra("desc", descriptionAdpter.get(position).toString());
				i.putExtra("num", numberAdpter.get(position).toString());
				i.putExtra("achv", achAdpter.get(position).toString());
				i.putExtra("id", idAdpter.get(position).toString());
				i.putExtra("comments", cmntsAdpter.get(position).toString());
				
				((Activity)context).finish();
				
				// The list activity is finished just before this call, so Back from the editor
				// does not return to it.
				context.startActivity(i);
				
			}
			
		});
		return convertView;
	}
	/**
	 * Caches one row's views and is stored in that row's tag.
	 */
	static class ViewHolder{
		TextView txtDate;
		TextView txtemployee;
		TextView txtAmount;
		TextView txtParticulars;
		TextView txtDesc;

		TextView txtNum;
		TextView txtid;
		TextView txtach;
		TextView txtcmt;
		Button edit;
		
	}

}
