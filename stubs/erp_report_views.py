"""Stand-in actions: the daily and field (visit) reports that the staff sent, for viewing (see erp_server.py)."""
from erp_server import employee_id

DAILY = ("SELECT daily_reports.date, daily_reports.request_id, daily_reports.work_to_be_done AS worktobedone,"
		" daily_reports.work_done AS workdone, users.name AS employee, daily_reports.name AS client,"
		" daily_reports.status AS work_status, daily_reports.sub_service AS subservice, daily_reports.completion_date"
		" FROM daily_reports JOIN users ON users.id = daily_reports.user_id WHERE daily_reports.company = ?")

VISITS = ("SELECT visit_reports.date, users.name AS employee, visit_reports.location,"
		" visit_reports.personmet AS person_met, visit_reports.objective, visit_reports.feedback,"
		" visit_reports.status AS work_status, visit_reports.client"
		" FROM visit_reports JOIN users ON users.id = visit_reports.user_id WHERE visit_reports.company = ?")


def reports(db, form, user, query, table, search=False):
	"""The reports the user may see (an executive his own), newest first; a search narrows them to
	one employee ("" = all) and the dates fromdate to todate."""
	if not user:
		return []
	where, args = "", ()
	if user["type"] == 2:
		where, args = " AND %s.user_id = ?" % table, (user["id"],)
	if search:
		where, args = where + " AND date(%s.date) BETWEEN ? AND ?" % table, args + (form.get("fromdate", ""),
				form.get("todate", ""))
		if form.get("employee", ""):
			where, args = where + " AND %s.user_id = ?" % table, args + (employee_id(db, user, form["employee"]),)
	return [dict(row) for row in db.execute(query + where + " ORDER BY %s.date DESC, %s.id DESC" % (table, table),
			(user["company"],) + args)]


def action_11(db, form, user):
	"""All the daily reports the user may see."""
	return reports(db, form, user, DAILY, "daily_reports")


def action_46(db, form, user):
	"""The daily reports the user may see, of one employee and dates."""
	return reports(db, form, user, DAILY, "daily_reports", True)


def action_36(db, form, user):
	"""All the visit reports the user may see."""
	return reports(db, form, user, VISITS, "visit_reports")


def action_47(db, form, user):
	"""The visit reports the user may see, of one employee and dates."""
	return reports(db, form, user, VISITS, "visit_reports", True)
