package com.evladex.officeerp;

import java.util.ArrayList;

/**
 * Rows of LeaveRegister: the rows of RowLeaveRegister2, whose edit button opens EditLeaveRegister
 * with the same extras and finishes the list.
 */
public class RowLeaveRegister extends RowLeaveRegister2{
	public RowLeaveRegister(LeaveRegister viewTargetPlan, ArrayList<String> empname,
			ArrayList<String> targetdate, ArrayList<String> amount, ArrayList<String> number,
			ArrayList<String> particulars, ArrayList<String> description,
			ArrayList<String> id, ArrayList<String> achievement, ArrayList<String> comments,
			ArrayList<String> to_date, ArrayList<String> from_date) {
		super(viewTargetPlan, empname, targetdate, amount, number, particulars, description, id,
				achievement, comments, to_date, from_date);
		editor = EditLeaveRegister.class;
	}
}
