"""Stand-in actions: request lists (2, 21), one request's discussion (3), a reply (4), checklists (40)."""

OPEN = "requests.status < 2"
# request_type of action 2 -> the requests of that list (new requests: created today and not completed).
TYPES = {
	"1": OPEN + " AND date(requests.created) = date('now', 'localtime')",
	"2": OPEN + " AND date(requests.due_date) = date('now', 'localtime')",
	"3": OPEN + " AND date(requests.due_date) < date('now', 'localtime')",
	"4": OPEN + " AND date(requests.due_date) BETWEEN date('now', 'localtime', '+1 day') AND date('now', 'localtime', '+5 days')",
	"5": OPEN + " AND requests.assigned_to = :me",
	"6": "requests.status >= 2",
}
# unassigned of the new list: "1" only unassigned requests, "3" only assigned ones, else all.
UNASSIGNED = {"1": " AND requests.assigned_to IS NULL", "3": " AND requests.assigned_to IS NOT NULL"}


def requests_of(db, form, user, request_type):
	"""The requests of one list that the user may see (an executive his own, others all the company's)."""
	where = TYPES[request_type] + (UNASSIGNED.get(form.get("unassigned", ""), "") if request_type == "1" else "")
	if user["type"] == 2:
		where += " AND requests.assigned_to = :me"
	return db.execute("SELECT * FROM requests WHERE company = :company AND " + where + " ORDER BY due_date, id",
			{"company": user["company"], "me": user["id"]}).fetchall()


def list_row(row, count):
	"""One request as a row of action 2."""
	return {"request_id": row["id"], "client": row["client"], "subservice": row["subservice"], "display": row["display"],
			"count": count, "request_status": row["status"], "due_date": row["due_date"]}


def action_2(db, form, user):
	"""One request list (request_type 1 new, 2 today's, 3 overdue, 4 next 5 days, 5 the user's open ones, 6 completed)."""
	if not user or form.get("request_type") not in TYPES:
		return []
	rows = requests_of(db, form, user, form["request_type"])
	return [list_row(row, len(rows)) for row in rows]


def action_21(db, form, user):
	"""The new requests: assigned ones as action 2 rows, unassigned ones as status "0" rows with their own keys."""
	if not user:
		return []
	rows = requests_of(db, form, user, "1")
	return [list_row(row, len(rows)) if row["assigned_to"] else {"status": "0", "id": row["id"], "client_name": row["client"],
			"sub_service": row["subservice"], "display": row["display"], "count": len(rows), "due_date": row["due_date"]}
			for row in rows]


def action_3(db, form, user):
	"""The discussion (replies) of one request, oldest first."""
	return [dict(row) for row in db.execute("SELECT users.name, replies.date, replies.description, replies.timetaken"
			" FROM replies JOIN requests ON requests.id = replies.request_id JOIN users ON users.id = replies.user_id"
			" WHERE requests.company = ? AND requests.id = ? ORDER BY replies.id",
			(user["company"] if user else "", form.get("rid", "")))]


def action_4(db, form, user):
	"""A reply to a request; mark_status "2" marks the request completed."""
	request = db.execute("SELECT id FROM requests WHERE company = ? AND id = ?",
			(user["company"] if user else "", form.get("requestid", ""))).fetchone()
	if not request:
		return []
	db.execute("INSERT INTO replies (request_id, user_id, description, timetaken, billhrs, reply_status, duedate)"
			" VALUES (?, ?, ?, ?, ?, ?, ?)", (request["id"], user["id"], form.get("description", ""),
			form.get("timetaken", ""), form.get("billhrs", ""), form.get("reply_status", ""), form.get("duedate", "")))
	if form.get("mark_status") == "2":
		db.execute("UPDATE requests SET status = 2 WHERE id = ?", (request["id"],))
	return [{}]


def action_40(db, form, user):
	"""The checklist items of the request's service."""
	return [dict(row) for row in db.execute("SELECT checklists.item AS checklist FROM requests"
			" JOIN services ON services.company = requests.company AND services.name = requests.service"
			" JOIN checklists ON checklists.service_id = services.id WHERE requests.company = ? AND requests.id = ?"
			" ORDER BY checklists.id", (user["company"] if user else "", form.get("rid", "")))]
