"""Stand-in actions, attendance and leave: marking attendance (17, 19), leave applications (20), the leave registers
(50, 52, 63, 64) and the comments on a leave (51).

attendance rows: date "yyyy-MM-dd", intime and outtime "HH:MM:SS" (outtime NULL until marked out).
"""
import time

from erp_server import employee_id


def mark(db, user_id, company, kind, day, clock, in_reason, out_reason):
	"""One in and one out a day, in before out: status 2 if already marked, 3 if out comes first."""
	row = db.execute("SELECT * FROM attendance WHERE user_id = ? AND date = ?", (user_id, day)).fetchone()
	if kind == "in":
		if row:
			return [{"status": "2"}]
		db.execute("INSERT INTO attendance (company, user_id, date, intime, in_reason) VALUES (?, ?, ?, ?, ?)",
				(company, user_id, day, clock, in_reason))
		return [{}]
	if kind == "out":
		if not row:
			return [{"status": "3"}]
		if row["outtime"]:
			return [{"status": "2"}]
		db.execute("UPDATE attendance SET outtime = ?, out_reason = ? WHERE id = ?", (clock, out_reason, row["id"]))
		return [{}]
	return []


def action_17(db, form, user):
	"""The user's own in or out mark, now."""
	if not user:
		return []
	return mark(db, user["id"], user["company"], form.get("type", ""), time.strftime("%Y-%m-%d"),
			time.strftime("%H:%M:%S"), form.get("in_reason", ""), form.get("out_reason", ""))


def action_19(db, form, user):
	"""An employee's in or out mark at the time given ("yyyy-MM-dd HH:mm:00")."""
	if not user:
		return []
	staff = employee_id(db, user, form.get("employee", ""))
	parts = form.get("time", "").split(" ")
	if staff is None or len(parts) != 2:
		return []
	return mark(db, staff, user["company"], form.get("type", ""), parts[0], parts[1],
			form.get("in_reason", ""), form.get("out_reason", ""))


def action_20(db, form, user):
	"""A leave application of the user."""
	if not user:
		return []
	db.execute("INSERT INTO leaves (company, user_id, from_date, to_date, reason, description) VALUES (?, ?, ?, ?, ?, ?)",
			(user["company"], user["id"], form.get("from_date", ""), form.get("to_date", ""), form.get("reason", ""),
			form.get("description", "")))
	return [{}]


def leaves(db, user, where="", args=()):
	"""The leaves the user may see (an executive his own, a manager or admin everyone's), newest first; range is
	the user's role, which decides the comment he may write."""
	if not user:
		return []
	sql = ("SELECT leaves.*, users.name FROM leaves JOIN users ON users.id = leaves.user_id "
			"WHERE leaves.company = ?" + where)
	args = (user["company"],) + tuple(args)
	if user["type"] == 2:
		sql += " AND leaves.user_id = ?"
		args += (user["id"],)
	return [{"submitted_date": row["submitted_date"], "name": row["name"], "reason": row["reason"],
			"range": ("admin", "manager", "executive")[user["type"]],
			"to_date": row["to_date"], "from_date": row["from_date"],
			"description": row["description"], "manager_comment": row["manager_comment"],
			"admin_comment": row["admin_comment"], "id": row["id"]}
			for row in db.execute(sql + " ORDER BY leaves.id DESC", args)]


def search(db, form, user):
	"""Leaves of an employee (by name or login; "" = all) that overlap fromdate..todate."""
	where = " AND leaves.from_date <= ? AND leaves.to_date >= ?"
	args = [form.get("todate", ""), form.get("fromdate", "")]
	if form.get("employee", ""):
		where += " AND (users.name = ? OR users.username = ?)"
		args += [form["employee"], form["employee"]]
	return leaves(db, user, where, args)


def action_50(db, form, user):
	"""Leaves that cover today."""
	today = time.strftime("%Y-%m-%d")
	return leaves(db, user, " AND leaves.from_date <= ? AND leaves.to_date >= ?", (today, today))


def action_52(db, form, user):
	return search(db, form, user)


def action_63(db, form, user):
	"""Every leave application the user may see."""
	return leaves(db, user)


def action_64(db, form, user):
	return search(db, form, user)


def action_51(db, form, user):
	"""Stores the comment of the role that posts it: a manager's manager_comment, an admin's admin_comment."""
	if not user or user["type"] not in (0, 1):
		return []
	column = "admin_comment" if user["type"] == 0 else "manager_comment"
	done = db.execute("UPDATE leaves SET " + column + " = ? WHERE id = ? AND company = ?",
			(form.get(column, ""), form.get("id", ""), user["company"])).rowcount
	return [{}] if done else []
