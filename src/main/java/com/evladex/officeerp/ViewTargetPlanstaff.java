package com.evladex.officeerp;

/**
 * Staff target plan list: the target plan list over the user's own target plans (action 14); a
 * row's edit button opens EditTargetPlanstaff and closes this list.
 */
public class ViewTargetPlanstaff extends ViewTargetPlan {

	{
		// Instance initializer: it runs before onCreate, so the inherited onCreate uses this
		// layout and posts action 14.
		layout = R.layout.viewtargetplanstaff;
		action = "14";
	}

	@Override
	public void callFunction() {
		viewtargetplan.setAdapter(new RowTargetPlanstaff(this, empname, targetdate, amount, number,
				particulars, description, id, achievement, comments));
	}
}
