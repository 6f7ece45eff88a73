"""Stand-in actions: the Today screens' time sheet, work updation and attendance register (see erp_server.py).

The screens read every key of every row, even of the "no rows" row, so that row carries them empty.
"""
from erp_server import employee_id

NO_ATTENDANCE = {"status": "0", "name": "", "intime": "", "outtime": "", "date": ""}
NO_REPLIES = {"status": "0", "clientname": "", "service": "", "replaydate": "", "timetaken": ""}


def replies(db, form, user, today):
	"""Replies on the company's requests, joined with their requests: today's, or one employee's ("" = all) in a date range."""
	if not user:
		return [NO_REPLIES]
	sql = ("SELECT requests.client AS clientname, requests.subservice AS service, replies.date AS replaydate,"
			" replies.timetaken, requests.due_date AS duedate, requests.display, requests.id AS reqid,"
			" requests.status AS request_status FROM replies JOIN requests ON requests.id = replies.request_id"
			" WHERE requests.company = ? AND ")
	if today:
		rows = db.execute(sql + "date(replies.date) = date('now', 'localtime') ORDER BY replies.id", (user["company"],))
	else:
		employee = form.get("employee", "")
		rows = db.execute(sql + "date(replies.date) BETWEEN ? AND ? AND (? = '' OR replies.user_id = ?) ORDER BY replies.id",
				(user["company"], form.get("fromdate", ""), form.get("todate", ""), employee,
				employee_id(db, user, employee)))
	return [dict(row) for row in rows] or [NO_REPLIES]


def action_43(db, form, user):
	"""Time sheet: today's replies with their time taken."""
	return replies(db, form, user, True)


def action_42(db, form, user):
	"""Time sheet search: employee, fromdate, todate."""
	return replies(db, form, user, False)


def action_24(db, form, user):
	"""Work updation: today's replies."""
	return replies(db, form, user, True)


def action_23(db, form, user):
	"""Work updation search: employee, fromdate, todate."""
	return replies(db, form, user, False)


def action_34(db, form, user):
	"""Attendance register: today's (todayreg "yes") or one employee's in a date range; searchpr "no" = the user's own only."""
	if not user:
		return [NO_ATTENDANCE]
	sql = ("SELECT users.name, attendance.intime, COALESCE(attendance.outtime, 'Not marked') AS outtime, attendance.date"
			" FROM attendance"
			" JOIN users ON users.id = attendance.user_id WHERE users.company = ? AND (? = 'yes' OR users.id = ?) AND ")
	args = (user["company"], form.get("searchpr", ""), user["id"])
	if form.get("todayreg") == "yes":
		rows = db.execute(sql + "date(attendance.date) = date('now', 'localtime') ORDER BY attendance.id", args)
	else:
		employee = form.get("employee", "")
		rows = db.execute(sql + "date(attendance.date) BETWEEN ? AND ? AND (? = '' OR users.id = ?) ORDER BY attendance.date, attendance.id",
				args + (form.get("fromdate", ""), form.get("todate", ""), employee, employee_id(db, user, employee)))
	return [dict(row) for row in rows] or [NO_ATTENDANCE]
