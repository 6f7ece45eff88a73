#!/usr/bin/env python3
"""Stand-in for the office ERP server that the app posts to (the real one cannot be had here).

Python 3 standard library only: an HTTP server on this machine and an in-memory sqlite3 database,
seeded from seed.sql beside this file. Every POST carries form fields with `action` = a number;
the reply is one JSON line {"root":[{"Data":{...}}, ...]}, one Data per row (shared/ACTIONS.md).
Each action is a function action_<number>(db, form, user) in this file or in an erp_*.py module
beside it; it returns the rows, or an empty list for "no rows" (one Data with status "0").

Run: python3 stubs/erp_server.py [port]   (port 0 or none = a free one; it prints "PORT <n>").
"""
import glob
import importlib
import json
import os
import secrets
import sqlite3
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()


def open_db():
	db = sqlite3.connect(":memory:", check_same_thread=False)
	db.row_factory = sqlite3.Row
	with open(os.path.join(HERE, "seed.sql")) as seed:
		db.executescript(seed.read())
	return db


def action_1(db, form, user):
	"""Login: company, user and password; a new session key on success."""
	company = form.get("companycode", "").lower()
	if not db.execute("SELECT 1 FROM companies WHERE code = ?", (company,)).fetchone():
		return [{"status": "2"}]
	row = db.execute("SELECT * FROM users WHERE company = ? AND username = ? AND password = ?",
			(company, form.get("username", "").lower(), form.get("password", ""))).fetchone()
	if not row:
		return [{"status": "0"}]
	skey = secrets.token_hex(8)
	db.execute("INSERT INTO sessions (skey, user_id) VALUES (?, ?)", (skey, row["id"]))
	return [{"skey": skey, "uname": row["name"], "deignationtype": row["designationtype"],
			"privilage": row["privilage"], "privilageadmin": row["privilageadmin"], "type": str(row["type"]),
			"per_request": row["per_request"], "per_report": row["per_report"],
			"per_attendance": row["per_attendance"], "timezone": time.strftime("%Y-%m-%d %H:%M:%S")}]


def action_41(db, form, user):
	"""A saved login's company is still known."""
	known = db.execute("SELECT 1 FROM companies WHERE code = ?", (form.get("companycode", "").lower(),)).fetchone()
	return [{}] if known else [{"status": "2"}]


def action_18(db, form, user):
	"""The company's employees with their type (1 manager, 2 executive)."""
	if not user:
		return []
	return [{"timezone": time.strftime("%Y-%m-%d %H:%M:%S"), "type": row["type"], "employee": row["name"]}
			for row in db.execute("SELECT name, type FROM users WHERE company = ? AND type IN (1, 2) ORDER BY id",
					(user["company"],))]


def employee_id(db, user, name):
	"""The id of the employee of the user's company with this name; None for "" or no such name."""
	row = db.execute("SELECT id FROM users WHERE company = ? AND name = ?", (user["company"], name)).fetchone()
	return row["id"] if row else None


def load_actions():
	actions = {}
	modules = [sys.modules[__name__]]
	for path in sorted(glob.glob(os.path.join(HERE, "erp_*.py"))):
		name = os.path.basename(path)[:-3]
		if name != "erp_server":
			modules.append(importlib.import_module(name))
	for module in modules:
		for name in dir(module):
			if name.startswith("action_"):
				actions[name[len("action_"):]] = getattr(module, name)
	return actions


def handle(db, actions, form):
	"""Runs one action and returns its reply line."""
	user = db.execute("SELECT users.* FROM sessions JOIN users ON users.id = sessions.user_id WHERE skey = ?",
			(form.get("skey", ""),)).fetchone()
	handler = actions.get(form.get("action", ""))
	rows = handler(db, form, user) if handler else []
	db.commit()
	rows = [dict({"status": "1"}, **row) for row in rows] or [{"status": "0"}]
	return json.dumps({"root": [{"Data": {k: "" if v is None else str(v) for k, v in row.items()}} for row in rows]})


def make_server(port=0):
	db = open_db()
	actions = load_actions()

	class Handler(BaseHTTPRequestHandler):
		def do_POST(self):
			body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
			form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
			with LOCK:
				line = handle(db, actions, form)
			data = (line + "\n").encode("utf-8")
			self.send_response(200)
			self.send_header("Content-Type", "application/json")
			self.send_header("Content-Length", str(len(data)))
			self.end_headers()
			self.wfile.write(data)

		def log_message(self, fmt, *args):
			pass

	return ThreadingHTTPServer(("127.0.0.1", port), Handler)


if __name__ == "__main__":
	sys.path.insert(0, HERE)
	server = make_server(int(sys.argv[1]) if len(sys.argv) > 1 else 0)
	print("PORT %d" % server.server_address[1], flush=True)
	server.serve_forever()
