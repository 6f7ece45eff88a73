"""Stand-in actions: services, sub-services and creating a request (see erp_server.py)."""


def action_30(db, form, user):
	"""The company's services."""
	return [dict(row) for row in db.execute("SELECT name FROM services WHERE company = ? ORDER BY id",
			(user["company"] if user else "",))]


def action_31(db, form, user):
	"""The sub-services of one service (by its name)."""
	return [dict(row) for row in db.execute("SELECT subservices.name FROM subservices"
			" JOIN services ON services.id = service_id WHERE services.company = ? AND services.name = ? ORDER BY subservices.id",
			(user["company"] if user else "", form.get("service", "")))]


def store_request(db, form, user, client):
	"""Stores a new, unassigned request (assigned_to NULL, status 0); its client is the one picked, else the name typed."""
	if not user:
		return []
	db.execute("INSERT INTO requests (company, client, name, address, location, landmark, email, mobile, landno,"
			" service, subservice, details, fileno, due_date, assigned_to, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NULL, 0)",
			(user["company"], client or form.get("name", ""), form.get("name", ""), form.get("address", ""),
			form.get("location", ""), form.get("landmark", ""), form.get("email", ""), form.get("mobile", ""),
			form.get("landno", ""), form.get("service", ""), form.get("subservice", ""), form.get("details", ""),
			form.get("fileno", ""), form.get("date", "")))
	return [{}]


def action_32(db, form, user):
	"""A new request with the client picked (originalclient) and its contact details."""
	return store_request(db, form, user, form.get("originalclient", ""))


def action_48(db, form, user):
	"""A quick request: the form as typed, with no client picked (originalclient)."""
	return store_request(db, form, user, "")
