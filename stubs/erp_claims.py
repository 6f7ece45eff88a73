"""Stand-in actions: claims (see erp_server.py)."""
from erp_server import employee_id

# EditClaimReport's status names; a claim stores the index as its status code ("0" to "6").
STATUS = ["PENDING", "APPROVED", "CLARIFY", "REJECTED", "PROCESSED", "PAID", "SETTLED"]

LIST = ("SELECT claims.date, users.name, claims.amount, claims.status AS claim_status, claims.claim_type, claims.id"
		" FROM claims JOIN users ON users.id = claims.user_id WHERE claims.company = ?")


def action_53(db, form, user):
	"""The company's claim types."""
	if not user:
		return []
	return [dict(row) for row in db.execute("SELECT name FROM claim_types WHERE company = ? ORDER BY id",
			(user["company"],))]


def action_54(db, form, user):
	"""A new claim of the user, PENDING."""
	if not user:
		return []
	db.execute("INSERT INTO claims (company, user_id, claim_type, clientname, travelfrom, destination, travelmode,"
			" amount, description, date) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			(user["company"], user["id"], form.get("claim", ""), form.get("clientname", ""), form.get("travelfrom", ""),
			form.get("destination", ""), form.get("travelmode", ""), form.get("amount", ""),
			form.get("description", ""), form.get("date", "")))
	return [{}]


def claims(db, user, where="", args=()):
	"""The claims the user may see (an executive his own), newest first."""
	if not user:
		return []
	if user["type"] == 2:
		where, args = where + " AND claims.user_id = ?", args + (user["id"],)
	return [dict(row) for row in db.execute(LIST + where + " ORDER BY claims.date DESC, claims.id DESC",
			(user["company"],) + args)]


def action_58(db, form, user):
	"""All the claims the user may see."""
	return claims(db, user)


def action_60(db, form, user):
	"""The claims the user may see dated fromdate to todate, of one employee ("" = all)."""
	where, args = " AND claims.date BETWEEN ? AND ?", (form.get("fromdate", ""), form.get("todate", ""))
	if user and user["type"] != 2 and form.get("employee", ""):
		where, args = where + " AND claims.user_id = ?", args + (employee_id(db, user, form["employee"]),)
	return claims(db, user, where, args)


def action_61(db, form, user):
	"""One claim's travel details."""
	return [dict(row) for row in db.execute('SELECT clientname, travelfrom AS "from", destination AS "to",'
			' travelmode AS mode, description AS "desc", date FROM claims WHERE company = ? AND id = ?',
			(user["company"] if user else "", form.get("id", "")))]


def action_59(db, form, user):
	"""A claim's new status, sent by name and stored as its code."""
	name = form.get("claim_status", "")
	if not user or name not in STATUS:
		return []
	changed = db.execute("UPDATE claims SET status = ? WHERE company = ? AND id = ?",
			(STATUS.index(name), user["company"], form.get("id", ""))).rowcount
	return [{}] if changed else []
