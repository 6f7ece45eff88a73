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
 * Rows of LeaveRegister, the twin of RowLeaveRegister2: the edit button opens EditLeaveRegister.
 */
public class RowLeaveRegister extends BaseAdapter{
	ArrayList<String> empnameAdpter;
	 ArrayList<String> dateAdpter;


 	ArrayList<String> amountAdpter;
 	 ArrayList<String> numberAdpter;
ArrayList<String> particularAdpter;
 	 ArrayList<String> descriptionAdpter;
 	 ArrayList<String> idAdpter;
	ArrayList<String> achAdpter;
	ArrayList<String> cmntsAdpter;
	ArrayList<String> to_dateAdpter;
	ArrayList<String> from_dateAdpter;
	 final LayoutInflater mInflater;
	 Context context;
	 public RowLeaveRegister(LeaveRegister viewTargetPlan, ArrayList<String> empname,
				ArrayList<String> targetdate, ArrayList<String> amount, ArrayList<String> number,
				ArrayList<String> particulars, ArrayList<String> description,
				ArrayList<String> id, ArrayList<String> achievement, ArrayList<String> comments,
				ArrayList<String> to_date, ArrayList<String> from_date) {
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
			to_dateAdpter = to_date;
			from_dateAdpter = from_date;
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
		holder.txtemployee.setText(""+empnameAdpter.get(position).toString());
		holder.txtDate.setText(""+dateAdpter.get(position).toString());
		holder.txtAmount.setText(""+amountAdpter.get(position).toString());
		holder.txtParticulars.setText(""+particularAdpter.get(position).toString());
		holder.txtDesc.setText(""+descriptionAdpter.get(position).toString());
		holder.txtNum.setText(""+numberAdpter.get(position).toString());
		holder.txtid.setText(""+idAdpter.get(position).toString());
		holder.txtach.setText(""+achAdpter.get(position).toString());
		holder.txtcmt.setText(""+cmntsAdpter.get(position).toString());
		
		holder.edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,EditLeaveRegister.class);
				i.putExtra("empname", empnameAdpter.get(position).toString());
				i.putExtra("target", dateAdpter.get(position).toString());
				i.putExtra("amnt", amountAdpter.get(position).toString());
				i.putExtra("parti", particularAdpter.get(position).toString());
				i.putExtra("desc", descriptionAdpter.get(position).toString());
				i.putExtra("num", numberAdpter.get(position).toString());
				i.putExtra("achv", achAdpter.get(position).toString());
				i.putExtra("id", idAdpter.get(position).toString());
				i.putExtra("comments", cmntsAdpter.get(position).toString());
				i.putExtra("to_date", to_dateAdpter.get(position).toString());
				i.putExtra("from_date", from_dateAdpter.get(position).toString());
				
				((Activity)context).finish();
				
				context.startActivity(i);
				
			}
			
		});
		return convertView;
	}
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
