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
INSERT INTO users VALUES (5, 'evl', 'owner', 'Owner123', 'Omar Owner', 0, '1', 'yes', 'yes', 'yes', 'yes', 'yes');

-- Shared by several areas: clients and their companies, locations, services, requests, replies.
CREATE TABLE clients (id INTEGER PRIMARY KEY, company TEXT, name TEXT, address TEXT, location TEXT,
	landmark TEXT, email TEXT, mobile TEXT, loginname TEXT, password TEXT);
CREATE TABLE client_companies (id INTEGER PRIMARY KEY, client_id INTEGER, name TEXT, address TEXT,
	location TEXT, landmark TEXT, email TEXT, mobile TEXT);
CREATE TABLE locations (id INTEGER PRIMARY KEY, company TEXT, name TEXT);
CREATE TABLE services (id INTEGER PRIMARY KEY, company TEXT, name TEXT);
CREATE TABLE subservices (id INTEGER PRIMARY KEY, service_id INTEGER, name TEXT, amount REAL, rate REAL);
CREATE TABLE checklists (id INTEGER PRIMARY KEY, service_id INTEGER, item TEXT);
CREATE TABLE requests (id INTEGER PRIMARY KEY, company TEXT, client TEXT, name TEXT, address TEXT,
	location TEXT, landmark TEXT, email TEXT, mobile TEXT, landno TEXT, service TEXT, subservice TEXT,
	details TEXT, fileno TEXT, due_date TEXT, created TEXT DEFAULT (datetime('now', 'localtime')),
	assigned_to INTEGER, status INTEGER DEFAULT 0, display TEXT DEFAULT 'REQ');
CREATE TABLE replies (id INTEGER PRIMARY KEY, request_id INTEGER, user_id INTEGER,
	date TEXT DEFAULT (datetime('now', 'localtime')), description TEXT, timetaken TEXT, billhrs TEXT,
	reply_status TEXT, duedate TEXT);

-- Attendance and leave.
CREATE TABLE attendance (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER, date TEXT,
	intime TEXT, outtime TEXT, in_reason TEXT, out_reason TEXT);
CREATE TABLE leaves (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER,
	submitted_date TEXT DEFAULT (datetime('now', 'localtime')), from_date TEXT, to_date TEXT,
	reason TEXT, description TEXT, manager_comment TEXT DEFAULT '', admin_comment TEXT DEFAULT '');

-- Claims.
CREATE TABLE claim_types (id INTEGER PRIMARY KEY, company TEXT, name TEXT);
CREATE TABLE claims (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER, claim_type TEXT,
	clientname TEXT, travelfrom TEXT, destination TEXT, travelmode TEXT, amount TEXT,
	description TEXT, date TEXT, status INTEGER DEFAULT 0);

-- Reports and plans that the staff send.
CREATE TABLE daily_reports (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER,
	date TEXT DEFAULT (datetime('now', 'localtime')), request_id TEXT, name TEXT, sub_service TEXT,
	work_to_be_done TEXT, work_done TEXT, completion_date TEXT, status TEXT);
CREATE TABLE visit_reports (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER,
	date TEXT DEFAULT (datetime('now', 'localtime')), client TEXT, location TEXT, personmet TEXT,
	objective TEXT, feedback TEXT, status TEXT);
CREATE TABLE tour_plans (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER, from_date TEXT,
	to_date TEXT, location TEXT, objective TEXT, achievements TEXT DEFAULT '', manager_comment TEXT DEFAULT '');
CREATE TABLE target_plans (id INTEGER PRIMARY KEY, company TEXT, user_id INTEGER, date TEXT,
	amount TEXT, number TEXT, particulars TEXT, description TEXT, achievements TEXT DEFAULT '',
	manager_comment TEXT DEFAULT '');

-- Customers (new customer screen).
CREATE TABLE categories (id INTEGER PRIMARY KEY, company TEXT, name TEXT);
CREATE TABLE customer_groups (id INTEGER PRIMARY KEY, category_id INTEGER, name TEXT);
CREATE TABLE customers (id INTEGER PRIMARY KEY, company TEXT, name TEXT, address TEXT, location TEXT,
	landmark TEXT, email TEXT, mobile TEXT, category TEXT, grp TEXT, description TEXT);

INSERT INTO locations (company, name) VALUES ('evl', 'Kochi'), ('evl', 'Thrissur'), ('evl', 'Kozhikode');
INSERT INTO clients (id, company, name, address, location, landmark, email, mobile) VALUES
	(1, 'evl', 'Acme Traders', '12 MG Road', 'Kochi', 'Near Metro', 'acme@example.com', '9000000001'),
	(2, 'evl', 'Bharat Steels', '4 Mill Lane', 'Thrissur', 'Round North', 'bharat@example.com', '9000000002'),
	(3, 'evl', 'Coastal Foods', '7 Beach Road', 'Kozhikode', 'Lighthouse', 'coastal@example.com', '9000000003');
INSERT INTO client_companies (client_id, name, address, location, landmark, email, mobile) VALUES
	(1, 'Acme Exports', '14 MG Road', 'Kochi', 'Near Metro', 'exports@acme.example.com', '9000000011'),
	(1, 'Acme Retail', '3 Park Avenue', 'Thrissur', 'Town Hall', 'retail@acme.example.com', '9000000012'),
	(2, 'Bharat Alloys', '9 Mill Lane', 'Thrissur', 'Round North', 'alloys@example.com', '9000000021');
INSERT INTO services (id, company, name) VALUES (1, 'evl', 'Accounting'), (2, 'evl', 'Taxation'), (3, 'evl', 'Audit');
INSERT INTO subservices (service_id, name, amount, rate) VALUES
	(1, 'Bookkeeping', 5000, 500), (1, 'Payroll', 3000, 400),
	(2, 'GST Return', 2000, 600), (2, 'Income Tax Return', 2500, 600),
	(3, 'Statutory Audit', 15000, 800);
INSERT INTO checklists (service_id, item) VALUES
	(1, 'Ledger balanced'), (1, 'Bank reconciled'), (2, 'Invoices matched'), (2, 'Challan paid');
INSERT INTO claim_types (company, name) VALUES ('evl', 'Travel'), ('evl', 'Food'), ('evl', 'Lodging');
INSERT INTO categories (id, company, name) VALUES (1, 'evl', 'Retail'), (2, 'evl', 'Manufacturing');
INSERT INTO customer_groups (category_id, name) VALUES (1, 'Grocery'), (1, 'Apparel'), (2, 'Steel'), (2, 'Textiles');

-- Requests (issue 4): every list category, some assigned to each seeded user, some unassigned
-- (status 0 Un assigned, 1 Pending, 2 Completed, 3 Ready to close, 4 Closed).
INSERT INTO requests (id, company, client, name, address, location, landmark, email, mobile, service, subservice,
	details, due_date, created, assigned_to, status) VALUES
	(1, 'evl', 'Acme Traders', 'Acme Traders', '12 MG Road', 'Kochi', 'Near Metro', 'acme@example.com', '9000000001',
		'Accounting', 'Bookkeeping', 'Books for the month', date('now', 'localtime') || ' 11:00:00',
		datetime('now', 'localtime'), 3, 1),
	(2, 'evl', 'Bharat Steels', 'Bharat Steels', '4 Mill Lane', 'Thrissur', 'Round North', 'bharat@example.com', '9000000002',
		'Taxation', 'GST Return', 'Monthly GST return', date('now', 'localtime') || ' 16:00:00',
		datetime('now', 'localtime'), NULL, 0),
	(3, 'evl', 'Coastal Foods', 'Coastal Foods', '7 Beach Road', 'Kozhikode', 'Lighthouse', 'coastal@example.com', '9000000003',
		'Audit', 'Statutory Audit', 'Year-end audit', date('now', 'localtime', '+2 days') || ' 10:00:00',
		datetime('now', 'localtime'), 2, 1),
	(4, 'evl', 'Acme Traders', 'Acme Traders', '12 MG Road', 'Kochi', 'Near Metro', 'acme@example.com', '9000000001',
		'Taxation', 'Income Tax Return', 'Return for the last year', date('now', 'localtime', '-3 days') || ' 10:00:00',
		datetime('now', 'localtime', '-10 days'), 3, 1),
	(5, 'evl', 'Coastal Foods', 'Coastal Foods', '7 Beach Road', 'Kozhikode', 'Lighthouse', 'coastal@example.com', '9000000003',
		'Accounting', 'Payroll', 'Salaries of the month', date('now', 'localtime', '-1 day') || ' 12:00:00',
		datetime('now', 'localtime', '-7 days'), 4, 1),
	(6, 'evl', 'Bharat Steels', 'Bharat Steels', '4 Mill Lane', 'Thrissur', 'Round North', 'bharat@example.com', '9000000002',
		'Accounting', 'Bookkeeping', 'Quarter closing', date('now', 'localtime', '+4 days') || ' 09:30:00',
		datetime('now', 'localtime', '-2 days'), 1, 1),
	(7, 'evl', 'Acme Traders', 'Acme Traders', '12 MG Road', 'Kochi', 'Near Metro', 'acme@example.com', '9000000001',
		'Audit', 'Statutory Audit', 'Stock audit', date('now', 'localtime', '+1 day') || ' 14:00:00',
		datetime('now', 'localtime', '-3 days'), NULL, 0),
	(8, 'evl', 'Coastal Foods', 'Coastal Foods', '7 Beach Road', 'Kozhikode', 'Lighthouse', 'coastal@example.com', '9000000003',
		'Taxation', 'GST Return', 'Annual GST return', date('now', 'localtime', '+10 days') || ' 10:00:00',
		datetime('now', 'localtime', '-1 day'), 3, 1),
	(9, 'evl', 'Bharat Steels', 'Bharat Steels', '4 Mill Lane', 'Thrissur', 'Round North', 'bharat@example.com', '9000000002',
		'Taxation', 'Income Tax Return', 'Advance tax', date('now', 'localtime', '-5 days') || ' 10:00:00',
		datetime('now', 'localtime', '-20 days'), 3, 2),
	(10, 'evl', 'Acme Traders', 'Acme Traders', '12 MG Road', 'Kochi', 'Near Metro', 'acme@example.com', '9000000001',
		'Accounting', 'Payroll', 'Bonus payroll', date('now', 'localtime', '-8 days') || ' 10:00:00',
		datetime('now', 'localtime', '-30 days'), 2, 3),
	(11, 'evl', 'Bharat Steels', 'Bharat Steels', '4 Mill Lane', 'Thrissur', 'Round North', 'bharat@example.com', '9000000002',
		'Audit', 'Statutory Audit', 'Last year audit', date('now', 'localtime', '-15 days') || ' 10:00:00',
		datetime('now', 'localtime', '-40 days'), 1, 4),
	(12, 'evl', 'Coastal Foods', 'Coastal Foods', '7 Beach Road', 'Kozhikode', 'Lighthouse', 'coastal@example.com', '9000000003',
		'Accounting', 'Bookkeeping', 'Ledger cleanup', date('now', 'localtime', '-2 days') || ' 10:00:00',
		datetime('now', 'localtime', '-6 days'), NULL, 0);
