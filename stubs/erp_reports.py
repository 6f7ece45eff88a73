"""Stand-in actions: the reports and plans that the staff send (see erp_server.py)."""


def action_5(db, form, user):
	"""A daily work report on one request."""
	if not user:
		return []
	db.execute("INSERT INTO daily_reports (company, user_id, request_id, name, sub_service, work_to_be_done,"
			" work_done, completion_date, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
			(user["company"], user["id"], form.get("requestid", ""), form.get("name", ""), form.get("sub_service", ""),
			form.get("work_to_be_done", ""), form.get("work_done", ""), form.get("completion_date", ""),
			form.get("status", "")))
	return [{}]


def action_8(db, form, user):
	"""A field report: a meeting with a client."""
	if not user:
		return []
	db.execute("INSERT INTO visit_reports (company, user_id, client, location, personmet, objective, feedback, status)"
			" VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
			(user["company"], user["id"], form.get("name", ""), form.get("location", ""), form.get("personmet", ""),
			form.get("objectofmtng", ""), form.get("feedback", ""), form.get("status", "")))
	return [{}]


def action_9(db, form, user):
	"""A tour plan; status 3 when the user already has one from that date."""
	if not user:
		return []
	if db.execute("SELECT 1 FROM tour_plans WHERE user_id = ? AND from_date = ?",
			(user["id"], form.get("from_date", ""))).fetchone():
		return [{"status": "3"}]
	db.execute("INSERT INTO tour_plans (company, user_id, from_date, to_date, location, objective) VALUES (?, ?, ?, ?, ?, ?)",
			(user["company"], user["id"], form.get("from_date", ""), form.get("to_date", ""), form.get("location", ""),
			form.get("objective", "")))
	return [{}]


def action_10(db, form, user):
	"""A target plan."""
	if not user:
		return []
	db.execute("INSERT INTO target_plans (company, user_id, date, amount, number, particulars, description)"
			" VALUES (?, ?, ?, ?, ?, ?, ?)",
			(user["company"], user["id"], form.get("date", ""), form.get("amount", ""), form.get("number", ""),
			form.get("particulars", ""), form.get("description", "")))
	return [{}]
