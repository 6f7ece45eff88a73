"""Stand-in actions, tour plans and target plans: the lists (12, 13, and 14 the user's own target plans) and the achievement and
manager's comment on one (15, 16).

The plans themselves are stored by actions 9 (tour) and 10 (target). A manager or admin sees and edits
everyone's plans in the company, an executive only his own.
"""

SEES = "plans.company = ? AND (? IN (0, 1) OR plans.user_id = ?)"


def visible(user):
	return (user["company"], user["type"], user["id"])


def action_12(db, form, user):
	"""The tour plans the user may see, newest first."""
	if not user:
		return []
	return [dict(row) for row in db.execute("SELECT users.name, from_date AS fromdate, to_date AS todate, objective,"
			" location, plans.id, achievements, manager_comment FROM tour_plans plans JOIN users ON users.id = plans.user_id"
			" WHERE " + SEES + " ORDER BY from_date DESC, plans.id DESC", visible(user))]


def target_plans(db, where, values):
	return [dict(row) for row in db.execute("SELECT users.name, date, amount, number, particulars, description,"
			" plans.id, achievements, manager_comment FROM target_plans plans JOIN users ON users.id = plans.user_id"
			" WHERE " + where + " ORDER BY date DESC, plans.id DESC", values)]


def action_13(db, form, user):
	"""The target plans the user may see, newest first."""
	return target_plans(db, SEES, visible(user)) if user else []


def action_14(db, form, user):
	"""The user's own target plans, newest first."""
	return target_plans(db, "plans.company = ? AND plans.user_id = ?", (user["company"], user["id"])) if user else []


def review(db, table, form, user):
	"""Stores the achievement and the manager's comment on one plan the user may see."""
	if not user:
		return []
	done = db.execute("UPDATE " + table + " AS plans SET achievements = ?, manager_comment = ? WHERE id = ? AND " + SEES,
			(form.get("achievements", ""), form.get("manager_comment", ""), form.get("id", "")) + visible(user))
	return [{}] if done.rowcount else []


def action_15(db, form, user):
	return review(db, "tour_plans", form, user)


def action_16(db, form, user):
	return review(db, "target_plans", form, user)
