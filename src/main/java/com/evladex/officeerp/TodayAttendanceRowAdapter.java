/*
 * Binds four parallel lists of date, name, in time and out time to rows of the rowtodayattendance
 * layout, one index per row. getCount uses the date list, so the other three must be at least as
 * long. getView inflates a row only when no recycled view is given, and keeps its text views in a
 * ViewHolder tag for reuse.
 */
package com.evladex.officeerp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class TodayAttendanceRowAdapter extends BaseAdapter {
	ArrayList<String> aDateAdpter;
	ArrayList<String> aNameAdpter;
	ArrayList<String> aintimeAdpter;
	ArrayList<String> aouttimeAdapter;

	Context context;
	final LayoutInflater mInflater;

	public TodayAttendanceRowAdapter(
			DashBoard2_Today_Attendance_Register activity,
			ArrayList<String> aDate, ArrayList<String> aName,
			ArrayList<String> aintime, ArrayList<String> aouttime) {
		mInflater = LayoutInflater.from(activity);
		this.context = activity;
		this.aDateAdpter = aDate;
		this.aNameAdpter = aName;
		this.aintimeAdpter = aintime;
		this.aouttimeAdapter = aouttime;

	}

	@Override
	public int getCount() {
		return aDateAdpter.size();
	}

	@Override
	public Object getItem(int position) {
		return aDateAdpter.size();
	}

	@Override
	public long getItemId(int position) {
		return aDateAdpter.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// A recycled row keeps the holder set on it when first inflated, so only new rows are
		// inflated and searched.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.rowtodayattendance, null);
			holder.txtDate = (TextView) convertView.findViewById(R.id.rowdue);
			holder.txtName = (TextView) convertView.findViewById(R.id.rowcname);
			holder.txtintime = (TextView) convertView
					.findViewById(R.id.rowservice);
			holder.txtouttime = (TextView) convertView
					.findViewById(R.id.rowoutime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtDate.setText("" + aDateAdpter.get(position).toString());
		holder.txtName.setText("" + aNameAdpter.get(position).toString());
		holder.txtintime.setText("" + aintimeAdpter.get(position).toString());
		holder.txtouttime
				.setText("" + aouttimeAdapter.get(position).toString());

		return convertView;
	}

	/**
	 * Holds the four text views of one row so rebinding needs no findViewById.
	 */
	static class ViewHolder {

		TextView txtDate;
		TextView txtName;
		TextView txtintime;
		TextView txtouttime;

	}

}
