/*
 * Binds five parallel string lists to rows of the rowcostsheet layout for a list view. The row
 * count comes from the amount list, and each position reads the same index from every list, so
 * each list must be at least as long as the amount list. Inflated rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.evladex.officeerp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CostSheetRowAdapter extends BaseAdapter {
	Context context;
	final LayoutInflater mInflater;
	/**
	 * The lists are the caller's own objects, held by reference, so appending to them changes what
	 * later rows show.
	 */
	ArrayList<String> ridAdpter,amountAdpter,clientNameAdpter,subServiceAdpter,billamountAdpter;

	public CostSheetRowAdapter(DashBoard2_CostSheet activity, ArrayList<String> id,ArrayList<String> clientName,ArrayList<String> subService,
				ArrayList<String> amount, ArrayList<String> billamount) {
	
			mInflater = LayoutInflater.from(activity);
			context = activity;
			ridAdpter=id;
			amountAdpter=amount;
			clientNameAdpter=clientName;
			subServiceAdpter=subService;
			billamountAdpter=billamount;

		}

		@Override
		public int getCount() {
			// The amount list alone sets the row count.
			return amountAdpter.size();
		}

		@Override
		public Object getItem(int position) {
			return amountAdpter.size();
		}

		@Override
		public long getItemId(int position) {
			return amountAdpter.size();
		}

		static class ViewHolder {
			TextView txtamount;
			TextView txtbillamount;
			TextView txtdueDate;
			TextView txtclientName;
			TextView txtsubService;
			TextView txtid;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call, but a recycled view replaces it with the one in
			// its tag, so findViewById only runs once per inflated row.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.rowcostsheet, null);


				// The view ids do not follow the field names: the id text goes to rowdue and the
				// amount text to rowoutime.
				holder.txtid = (TextView) convertView
						.findViewById(R.id.rowdue);

				holder.txtclientName = (TextView) convertView
						.findViewById(R.id.rowcname);

				holder.txtsubService = (TextView) convertView
						.findViewById(R.id.rowservice);

				holder.txtamount = (TextView) convertView
						.findViewById(R.id.rowoutime);

				holder.txtbillamount = (TextView) convertView
						.findViewById(R.id.rowbillamount);


				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextViews.
				holder = (ViewHolder) convertView.getTag();
			}

			holder.txtid.setText(""
					+ ridAdpter.get(position).toString());
			holder.txtclientName.setText(""
					+ clientNameAdpter.get(position).toString());
			holder.txtsubService.setText("" + subServiceAdpter.get(position).toString());
			holder.txtamount.setText(""+amountAdpter.get(position).toString());
			holder.txtbillamount.setText(""
					+ billamountAdpter.get(position).toString());
		
			return convertView;

		}

	}
