package com.evladex.officeerp;

import java.util.ArrayList;

/**
 * Rows of LeaveRegister: the rows of RowLeaveRegister2, whose edit button opens EditLeaveRegister
 * with the same extras and finishes the list.
 */
public class RowLeaveRegister extends RowLeaveRegister2{
	public RowLeaveRegister(LeaveRegister leaveRegister, ArrayList<String> empname,
			ArrayList<String> submitted_date, ArrayList<String> reason, ArrayList<String> manager_comment,
			ArrayList<String> admin_comment, ArrayList<String> range_desc,
			ArrayList<String> id, ArrayList<String> description, ArrayList<String> range_comments,
			ArrayList<String> to_date, ArrayList<String> from_date) {
		super(leaveRegister, empname, submitted_date, reason, manager_comment, admin_comment, range_desc, id,
				description, range_comments, to_date, from_date);
		// Only the editor class differs from RowLeaveRegister2; every list is passed through
		// unchanged.
		editor = EditLeaveRegister.class;
	}
}
