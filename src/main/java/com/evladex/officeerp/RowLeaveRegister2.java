/*
 * Feeds a ListView with leave-register rows held as eleven parallel string lists, one entry per
 * row at the same index. getView inflates or recycles a row built from the target-plan row layout
 * and copies nine of the fields into its text views. It also binds the edit button, which packs
 * all eleven fields, including the to and from dates that no row shows, into an Intent for the
 * screen in editor, then finishes the hosting activity. Every list must hold at least getCount()
 * entries, since each row reads them all by position.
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

public class RowLeaveRegister2 extends BaseAdapter{
	/**
	 * Its size sets the row count; each other list is read at the same index, so a shorter list
	 * makes getView throw IndexOutOfBoundsException.
	 */
	ArrayList<String> empnameAdpter;
	 ArrayList<String> dateAdpter;


 	ArrayList<String> reasonAdpter;
 	 ArrayList<String> manager_commentAdpter;
ArrayList<String> admin_commentAdpter;
 	 ArrayList<String> range_descAdpter;
 	 ArrayList<String> idAdpter;
	ArrayList<String> descriptionAdpter;
	ArrayList<String> range_commentsAdpter;
	ArrayList<String> to_dateAdpter;
	ArrayList<String> from_dateAdpter;
	 final LayoutInflater mInflater;
	 /**
	  * The Activity given to the constructor; the edit click casts it back to Activity to finish
	  * it.
	  */
	 Context context;
	 /** The screen a row's edit button opens; RowLeaveRegister sets EditLeaveRegister. */
	 Class<?> editor = EditLeaveRegister2.class;
	 /**
	  * Keeps references to the caller's lists rather than copies, so later changes to them show up
	  * once the list is refreshed.
	  */
	 public RowLeaveRegister2(Activity activity, ArrayList<String> empname,
				ArrayList<String> submitted_date, ArrayList<String> reason, ArrayList<String> manager_comment,
				ArrayList<String> admin_comment, ArrayList<String> range_desc,
				ArrayList<String> id, ArrayList<String> description, ArrayList<String> range_comments,
				ArrayList<String> to_date, ArrayList<String> from_date) {
			this.mInflater = LayoutInflater.from(activity);
			context = activity;
			empnameAdpter = empname;
			dateAdpter = submitted_date;
			reasonAdpter = reason;
			manager_commentAdpter = manager_comment;
			admin_commentAdpter = admin_comment;
			range_descAdpter = range_desc;
			idAdpter = id;
			descriptionAdpter = description;
			range_commentsAdpter = range_comments;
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
		// Only a fresh row is inflated and has its views looked up; the holder is stored as the
		// tag so a recycled row reuses those lookups.
		if(convertView ==null){
			// The leave register reuses the target-plan row layout, so its fields land in views
			// with target-plan ids, for example the reason in R.id.amount and the manager comment
			// in R.id.rownum.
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
		// Each text is rebound on every call because a recycled row still shows the previous
		// position's data; a null entry throws NullPointerException at toString() despite the
		// string concatenation.
		holder.txtemployee.setText(""+empnameAdpter.get(position).toString());
		holder.txtDate.setText(""+dateAdpter.get(position).toString());
		holder.txtAmount.setText(""+reasonAdpter.get(position).toString());
		holder.txtParticulars.setText(""+admin_commentAdpter.get(position).toString());
		holder.txtDesc.setText(""+range_descAdpter.get(position).toString());
		holder.txtNum.setText(""+manager_commentAdpter.get(position).toString());
		holder.txtid.setText(""+idAdpter.get(position).toString());
		holder.txtach.setText(""+descriptionAdpter.get(position).toString());
		holder.txtcmt.setText(""+range_commentsAdpter.get(position).toString());
		
		// The listener is replaced each time so the button of a recycled row captures the current
		// position, not the one it was first built for.
		holder.edit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,editor);
				// The extra keys follow the target-plan names, not the leave fields: target holds
				// the submitted date, amnt the reason, parti the admin comment, desc the range
				// description, num the manager comment, achv the description and comments the
				// range comments.
				i.putExtra("empname", empnameAdpter.get(position).toString());
				i.putExtra("target", dateAdpter.get(position).toString());
				i.putExtra("amnt", reasonAdpter.get(position).toString());
				i.putExtra("parti", admin_commentAdpter.get(position).toString());
				i.putExtra("desc", range_descAdpter.get(position).toString());
				i.putExtra("num", manager_commentAdpter.get(position).toString());
				i.putExtra("achv", descriptionAdpter.get(position).toString());
				i.putExtra("id", idAdpter.get(position).toString());
				i.putExtra("comments", range_commentsAdpter.get(position).toString());
				// The two dates travel only through the Intent; no row view shows them.
				i.putExtra("to_date", to_dateAdpter.get(position).toString());
				i.putExtra("from_date", from_dateAdpter.get(position).toString());
				
				((Activity)context).finish();
				
				// The list activity is finished just before this start, so Back from the editor
				// does not return to this list.
				context.startActivity(i);
				
			}
			
		});
		return convertView;
	}
	/**
	 * Caches the row's view lookups; one instance lives in each inflated row's tag.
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
