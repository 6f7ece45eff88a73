"""Stand-in actions: cost sheet, request search, new client and new customer (see erp_server.py)."""

# An executive sees the requests assigned to him, the others all the company's (as action 2 does).
MINE = " AND (? != 2 OR requests.assigned_to = ?)"


def figure(value):
	"""A money figure as the screens show it: 5000 rather than 5000.0."""
	value = value or 0
	return str(int(value)) if value == int(value) else "%.2f" % value


def action_35(db, form, user):
	"""The cost sheet: each request the user may see with its sub-service's amount and the bill amount
	(the bill hours of its replies at the sub-service's rate)."""
	if not user:
		return []
	rows = db.execute("SELECT requests.id, requests.client, requests.subservice, subservices.amount,"
			" (SELECT SUM(CAST(billhrs AS REAL)) FROM replies WHERE request_id = requests.id) * subservices.rate AS bill"
			" FROM requests LEFT JOIN services ON services.company = requests.company AND services.name = requests.service"
			" LEFT JOIN subservices ON subservices.service_id = services.id AND subservices.name = requests.subservice"
			" WHERE requests.company = ?" + MINE + " ORDER BY requests.id", (user["company"], user["type"], user["id"]))
	return [{"id": row["id"], "clientname": row["client"], "subservice": row["subservice"],
			"amount": figure(row["amount"]), "bill_amount": figure(row["bill"])} for row in rows]


def action_37(db, form, user):
	"""The requests the user may see whose client contains the text typed, as the rows of action 2."""
	if not user:
		return []
	rows = db.execute("SELECT id, client, subservice, display, due_date, status AS request_status"
			" FROM requests WHERE company = ? AND client LIKE '%' || ? || '%'" + MINE + " ORDER BY due_date, id",
			(user["company"], form.get("client", ""), user["type"], user["id"])).fetchall()
	return [{"request_id": row["id"], "client": row["client"], "subservice": row["subservice"],
			"display": row["display"], "count": len(rows), "request_status": row["request_status"],
			"due_date": row["due_date"]} for row in rows]


def action_55(db, form, user):
	"""The company's customer categories."""
	return [dict(row) for row in db.execute("SELECT name FROM categories WHERE company = ? ORDER BY id",
			(user["company"] if user else "",))]


def action_56(db, form, user):
	"""The groups of one category (by its name)."""
	return [dict(row) for row in db.execute("SELECT customer_groups.name FROM customer_groups"
			" JOIN categories ON categories.id = category_id WHERE categories.company = ? AND categories.name = ?"
			" ORDER BY customer_groups.id", (user["company"] if user else "", form.get("category", "")))]


def action_57(db, form, user):
	"""A new customer of the session's company."""
	if not user:
		return []
	db.execute("INSERT INTO customers (company, name, address, location, landmark, email, mobile, category, grp,"
			" description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", (user["company"], form.get("name", ""),
			form.get("address", ""), form.get("location", ""), form.get("landmark", ""), form.get("email", ""),
			form.get("mobile", ""), form.get("category", ""), form.get("group", ""), form.get("description", "")))
	return [{}]


def action_62(db, form, user):
	"""A new client of the session's company with its login; action 25 then offers it."""
	if not user:
		return []
	db.execute("INSERT INTO clients (company, name, address, landmark, mobile, loginname, password)"
			" VALUES (?, ?, ?, ?, ?, ?, ?)", (user["company"], form.get("name", ""), form.get("address", ""),
			form.get("landmark", ""), form.get("mobile", ""), form.get("loginname", ""), form.get("password", "")))
	return [{}]
