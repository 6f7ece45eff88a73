-- Schema and seed rows of the ERP server stand-in (erp_server.py). Seed rows are only what no
-- screen of the app creates: companies, users, clients, locations, services, checklists, claim
-- types, categories, and requests to work on.
CREATE TABLE companies (code TEXT PRIMARY KEY, name TEXT);
CREATE TABLE users (id INTEGER PRIMARY KEY, company TEXT, username TEXT, password TEXT, name TEXT,
	type INTEGER, designationtype TEXT, privilage TEXT, privilageadmin TEXT,
	per_request TEXT, per_report TEXT, per_attendance TEXT);
CREATE TABLE sessions (skey TEXT PRIMARY KEY, user_id INTEGER);

INSERT INTO companies VALUES ('evl', 'Evladex Office');
INSERT INTO users VALUES (1, 'evl', 'admin', 'admin123', 'Anita Admin', 0, '1', 'yes', 'yes', 'yes', 'yes', 'yes');
INSERT INTO users VALUES (2, 'evl', 'manager', 'manager123', 'Mohan Manager', 1, '1', 'yes', 'no', 'yes', 'yes', 'yes');
INSERT INTO users VALUES (3, 'evl', 'exec', 'exec123', 'Esha Executive', 2, '1', 'no', 'no', 'yes', 'yes', 'yes');
INSERT INTO users VALUES (4, 'evl', 'field', 'field123', 'Farid Field', 2, '2', 'no', 'no', 'yes', 'yes', 'yes');
