"""Stand-in actions: clients, their companies and locations (see erp_server.py)."""

CONTACT = "name, address, location, landmark, email, mobile"


def action_25(db, form, user):
	"""The company's clients, each with its location."""
	if not user:
		return []
	return [dict(row) for row in db.execute("SELECT name, location FROM clients WHERE company = ? ORDER BY name",
			(user["company"],))]


def action_26(db, form, user):
	"""One client's contact details."""
	return [dict(row) for row in db.execute("SELECT " + CONTACT + " FROM clients WHERE company = ? AND name = ?",
			(user["company"] if user else "", form.get("client", "")))]


def action_27(db, form, user):
	"""The company's locations."""
	return [dict(row) for row in db.execute("SELECT name FROM locations WHERE company = ? ORDER BY id",
			(user["company"] if user else "",))]


def action_28(db, form, user):
	"""The companies associated with one client."""
	return [dict(row) for row in db.execute("SELECT client_companies.name FROM client_companies"
			" JOIN clients ON clients.id = client_id WHERE clients.company = ? AND clients.name = ? ORDER BY client_companies.id",
			(user["company"] if user else "", form.get("client", "")))]


def action_29(db, form, user):
	"""One associated company's contact details (the field is named client)."""
	return [dict(row) for row in db.execute("SELECT client_companies." + CONTACT.replace(", ", ", client_companies.")
			+ " FROM client_companies JOIN clients ON clients.id = client_id WHERE clients.company = ? AND client_companies.name = ?",
			(user["company"] if user else "", form.get("client", "")))]
