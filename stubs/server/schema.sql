-- Stand-in for the backend server's database (not in this project): the tables and one small seed that
-- stubs/server (Db.of) loads into a new MariaDB database cf_<client db name> when it is missing.
-- Statements end with ';' at a line end (Db splits there), so no comment line may end with one.
-- Each table is its own block with its own seed rows: append new blocks, never rewrite another's.
-- Dates that ages depend on are relative to CURDATE(): compare them with CURDATE()/NOW() in SQL.
--
-- Seeded logins (client database ABCFARM -> MariaDB cf_abcfarm; login text = ABCFARM + emp id):
--   ABCFARM00123 / pass123  supervisor, branch B01 Pune: farmers F00045, F00046; km reading yesterday only
--                           (Farmer ID / New Farmer answer "20" until a Branch ID InsertKm today)
--   ABCFARM00124 / pass124  supervisor, branch B02 Nashik: farmer F00047; km reading today
--   ABCFARM00125 / pass125  manager, branch B01: may visit every B01 farmer; km reading today
--   ABCFARM00126 / pass126  driver, branch B01 (not a supervisor: userLogin "0", adminLogin "10")
--   ABCFARME0001 / admin1   admin, head office (12 admin tiles)
--   ABCFARME0002 / admin2   admin, zone Z01, branch B01 (10 admin tiles)
-- Farmer ids: F00045 (00123, 2 sheds: shed 1 batch B-101 aged 20 days, shed 2 empty),
--   F00046 (00123, batch B-102 aged 35 days, no farm position), F00047 (00124, batch B-103 aged 10 days).

-- ---------------------------------------------------------------------------------------------------------
-- zone: zones of branches (bird balance / supervisor performance filters)
CREATE TABLE zone (
  zone_id   VARCHAR(10) PRIMARY KEY,
  zone_name VARCHAR(50) NOT NULL
);
INSERT INTO zone VALUES ('Z01', 'North'), ('Z02', 'South');

-- ---------------------------------------------------------------------------------------------------------
-- branch: with its settings. space_per_bird (sq.ft. per bird; NULL = not set, ChickPlace_2/Purchase "EMPTY",
-- its id is the branch id) and max_birds (company capacity per shed) give placement capacity; wt_flag
-- ("FARMER" = bird weights required), photo_flag (2/3 = photo with mortality) and culls_flag (0 = no culls)
-- are the daily-record flags of Supervisor_DailyRecordEntry/Batch.
CREATE TABLE branch (
  branch_id      VARCHAR(10) PRIMARY KEY,
  branch_name    VARCHAR(50) NOT NULL,
  zone_id        VARCHAR(10) NOT NULL,
  space_per_bird DECIMAL(6,2) NULL,
  max_birds      INT NOT NULL,
  wt_flag        VARCHAR(10) NOT NULL,
  photo_flag     INT NOT NULL,
  culls_flag     INT NOT NULL
);
INSERT INTO branch VALUES
  ('B01', 'Pune',   'Z01', 1.00, 6000, 'FARMER', 2, 1),
  ('B02', 'Nashik', 'Z02', NULL, 5000, 'NO',     0, 0);

-- ---------------------------------------------------------------------------------------------------------
-- line: lines (farm routes) of a branch
CREATE TABLE line (
  line_id   VARCHAR(10) PRIMARY KEY,
  line_name VARCHAR(50) NOT NULL,
  branch_id VARCHAR(10) NOT NULL
);
INSERT INTO line VALUES ('L01', 'Pune East', 'B01'), ('L02', 'Pune West', 'B01'), ('L03', 'Nashik Road', 'B02');

-- ---------------------------------------------------------------------------------------------------------
-- employee: 5-character emp ids. designation SUPERVISOR / MANAGER (may log in for farmers) / ADMIN (reports)
-- / DRIVER. branch_id NULL = head office ("HO"), zone_id NULL = no zone. allow_entry 0 = "NOT_ALLOW" role.
CREATE TABLE employee (
  emp_id      CHAR(5) PRIMARY KEY,
  emp_name    VARCHAR(50) NOT NULL,
  password    VARCHAR(50) NOT NULL,
  designation VARCHAR(20) NOT NULL,
  branch_id   VARCHAR(10) NULL,
  zone_id     VARCHAR(10) NULL,
  mobile      VARCHAR(15) NOT NULL,
  allow_entry TINYINT NOT NULL DEFAULT 1
);
INSERT INTO employee (emp_id, emp_name, password, designation, branch_id, zone_id, mobile) VALUES
  ('00123', 'Sunil Pawar',  'pass123', 'SUPERVISOR', 'B01', 'Z01', '9800000123'),
  ('00124', 'Anil Jadhav',  'pass124', 'SUPERVISOR', 'B02', 'Z02', '9800000124'),
  ('00125', 'Vijay More',   'pass125', 'MANAGER',    'B01', 'Z01', '9800000125'),
  ('00126', 'Mahesh Kale',  'pass126', 'DRIVER',     'B01', 'Z01', '9800000126'),
  ('E0001', 'Head Admin',   'admin1',  'ADMIN',      NULL,  NULL,  '9800000001'),
  ('E0002', 'Zone Admin',   'admin2',  'ADMIN',      'B01', 'Z01', '9800000002');

-- ---------------------------------------------------------------------------------------------------------
-- farmer: supervisor_id may visit the farm (so may a MANAGER of the farmer's branch). latitude/longitude:
-- the farm position (NULL = none; FarmerLatLong "EMPTY"; GPS master Insert sets it).
CREATE TABLE farmer (
  farmer_id     VARCHAR(10) PRIMARY KEY,
  farmer_name   VARCHAR(50) NOT NULL,
  village       VARCHAR(50) NOT NULL,
  contact       VARCHAR(15) NOT NULL,
  branch_id     VARCHAR(10) NOT NULL,
  line_id       VARCHAR(10) NOT NULL,
  supervisor_id CHAR(5) NOT NULL,
  latitude      DOUBLE NULL,
  longitude     DOUBLE NULL,
  address       VARCHAR(200) NULL
);
INSERT INTO farmer VALUES
  ('F00045', 'Ramesh Patil',  'Shirpur', '9876543210', 'B01', 'L01', '00123', 18.5204, 73.8567, 'Shirpur Pune'),
  ('F00046', 'Suresh Shinde', 'Wagholi', '9876543211', 'B01', 'L02', '00123', NULL, NULL, NULL),
  ('F00047', 'Ganesh Gore',   'Sinnar',  '9876543212', 'B02', 'L03', '00124', 19.8500, 73.9900, 'Sinnar Nashik');

-- ---------------------------------------------------------------------------------------------------------
-- shed: a farmer's sheds. area in sq.ft.; capacity = fixed shed capacity (NULL: area / branch space_per_bird,
-- capped by branch max_birds).
CREATE TABLE shed (
  farmer_id VARCHAR(10) NOT NULL,
  shed_no   INT NOT NULL,
  shed_name VARCHAR(50) NOT NULL,
  area      DOUBLE NOT NULL,
  capacity  INT NULL,
  PRIMARY KEY (farmer_id, shed_no)
);
INSERT INTO shed VALUES
  ('F00045', 1, 'Shed-1', 5000, NULL),
  ('F00045', 2, 'Shed-2', 4000, NULL),
  ('F00046', 1, 'Shed-A', 6000, 5000),
  ('F00047', 1, 'Main Shed', 4500, NULL);

-- ---------------------------------------------------------------------------------------------------------
-- batch: a flock placed in a shed (chicks placed on placed_on; age = DATEDIFF(day, placed_on)).
-- status LIVE (at most one per shed) or CLOSED (closed_on set). A shed with no LIVE batch can take a placement.
CREATE TABLE batch (
  batch_no  VARCHAR(20) PRIMARY KEY,
  farmer_id VARCHAR(10) NOT NULL,
  shed_no   INT NOT NULL,
  placed_on DATE NOT NULL,
  chicks    INT NOT NULL,
  status    VARCHAR(10) NOT NULL,
  closed_on DATE NULL
);
INSERT INTO batch VALUES
  ('B-090', 'F00045', 1, CURDATE() - INTERVAL 80 DAY, 4800, 'CLOSED', CURDATE() - INTERVAL 38 DAY),
  ('B-101', 'F00045', 1, CURDATE() - INTERVAL 20 DAY, 5000, 'LIVE', NULL),
  ('B-102', 'F00046', 1, CURDATE() - INTERVAL 35 DAY, 4000, 'LIVE', NULL),
  ('B-103', 'F00047', 1, CURDATE() - INTERVAL 10 DAY, 3000, 'LIVE', NULL);

-- ---------------------------------------------------------------------------------------------------------
-- item: stock items; item_id is the "StockId" the screens send. group_id 1 feed, 2 chicks, 3 medicine.
-- decimals / conv_factor answer GetItemUnit ("<decimals>:$:<conv_factor>", e.g. bags with 50 kg).
-- rate = value per unit (stock value, costs).
CREATE TABLE item (
  item_id     VARCHAR(10) PRIMARY KEY,
  item_name   VARCHAR(50) NOT NULL,
  group_id    INT NOT NULL,
  unit        VARCHAR(10) NOT NULL,
  decimals    INT NOT NULL,
  conv_factor INT NOT NULL,
  rate        DECIMAL(10,2) NOT NULL
);
INSERT INTO item VALUES
  ('ST01', 'Starter',        1, 'BAG',  2, 50,   1800),
  ('GR01', 'Grower',         1, 'BAG',  2, 50,   1700),
  ('FN01', 'Finisher',       1, 'BAG',  2, 50,   1650),
  ('CH01', 'Broiler Chicks', 2, 'NOS',  0, 0,    32.50),
  ('MD01', 'Vitamin A',      3, 'LTR',  3, 1000, 450),
  ('MD02', 'ND Vaccine',     3, 'VIAL', 0, 0,    300);

-- ---------------------------------------------------------------------------------------------------------
-- stock: quantity on hand per item at a farm (farmer_id) or at the branch store (farmer_id '').
CREATE TABLE stock (
  branch_id VARCHAR(10) NOT NULL,
  farmer_id VARCHAR(10) NOT NULL DEFAULT '',
  item_id   VARCHAR(10) NOT NULL,
  qty       DOUBLE NOT NULL,
  PRIMARY KEY (branch_id, farmer_id, item_id)
);
INSERT INTO stock VALUES
  ('B01', 'F00045', 'ST01', 25.5), ('B01', 'F00045', 'GR01', 10), ('B01', 'F00045', 'MD01', 10.5),
  ('B01', 'F00045', 'MD02', 3),
  ('B01', 'F00046', 'GR01', 8), ('B01', 'F00046', 'FN01', 20), ('B01', 'F00046', 'MD01', 2),
  ('B02', 'F00047', 'ST01', 15), ('B02', 'F00047', 'MD02', 2),
  ('B01', '', 'ST01', 200), ('B01', '', 'GR01', 150), ('B01', '', 'FN01', 100), ('B01', '', 'MD01', 20),
  ('B01', '', 'MD02', 50), ('B02', '', 'ST01', 80), ('B02', '', 'GR01', 60), ('B02', '', 'MD01', 5);

-- ---------------------------------------------------------------------------------------------------------
-- supplier: chick suppliers (hatcheries), also the parties of receipt notes.
CREATE TABLE supplier (
  supplier_id   INT PRIMARY KEY,
  supplier_name VARCHAR(50) NOT NULL,
  contact       VARCHAR(15) NOT NULL
);
INSERT INTO supplier VALUES
  (701, 'VHL Hatchery', '9822000701'), (702, 'Venkys Hatchery', '9822000702'), (703, 'Suguna Hatchery', '9822000703');

-- ---------------------------------------------------------------------------------------------------------
-- chick_stock: chicks received from a supplier and not yet placed, per branch; excess = extra (free) birds.
CREATE TABLE chick_stock (
  branch_id   VARCHAR(10) NOT NULL,
  supplier_id INT NOT NULL,
  qty         INT NOT NULL,
  excess      INT NOT NULL,
  PRIMARY KEY (branch_id, supplier_id)
);
INSERT INTO chick_stock VALUES ('B01', 701, 5000, 0), ('B01', 702, 2000, 50), ('B02', 703, 3000, 0);

-- ---------------------------------------------------------------------------------------------------------
-- purchase_order: chick orders to suppliers (po_tr_id is the "POTrID"); qty ordered, discount in %.
CREATE TABLE purchase_order (
  po_tr_id    INT PRIMARY KEY,
  po_no       VARCHAR(20) NOT NULL,
  supplier_id INT NOT NULL,
  branch_id   VARCHAR(10) NOT NULL,
  item_id     VARCHAR(10) NOT NULL,
  qty         DOUBLE NOT NULL,
  rate        DECIMAL(10,2) NOT NULL,
  discount    DECIMAL(5,2) NOT NULL,
  order_date  DATE NOT NULL
);
INSERT INTO purchase_order VALUES
  (9001, 'PO-15', 702, 'B01', 'CH01', 1050, 32.50, 5, CURDATE() - INTERVAL 3 DAY),
  (9002, 'PO-16', 701, 'B01', 'CH01', 2000, 33.00, 2, CURDATE() - INTERVAL 1 DAY),
  (9003, 'PO-17', 703, 'B02', 'CH01', 1500, 31.00, 0, CURDATE() - INTERVAL 2 DAY);

-- ---------------------------------------------------------------------------------------------------------
-- trader: bird buyers (ledger ids). credit_limit 0 = no limit; opening_balance = outstanding before bookings.
CREATE TABLE trader (
  trader_id       INT PRIMARY KEY,
  trader_name     VARCHAR(50) NOT NULL,
  branch_id       VARCHAR(10) NOT NULL,
  credit_limit    DECIMAL(12,2) NOT NULL,
  opening_balance DECIMAL(12,2) NOT NULL
);
INSERT INTO trader VALUES
  (501, 'Ram Traders', 'B01', 50000, 12000.50),
  (502, 'Ramesh Poultry', 'B01', 0, 0),
  (503, 'Nashik Chicken Centre', 'B02', 30000, 5000);

-- ---------------------------------------------------------------------------------------------------------
-- agent: loaders / agents of sale bookings.
CREATE TABLE agent (
  agent_id   INT PRIMARY KEY,
  agent_name VARCHAR(50) NOT NULL,
  branch_id  VARCHAR(10) NOT NULL
);
INSERT INTO agent VALUES (801, 'Suresh Loader', 'B01'), (802, 'Surya Agency', 'B02');

-- ---------------------------------------------------------------------------------------------------------
-- voucher: voucher series per branch. voucher_type SALE (sale booking) or PURCHASE (receipt note),
-- the next number is prefix + (last_no + 1), e.g. SB/153.
CREATE TABLE voucher (
  voucher_id   INT PRIMARY KEY,
  voucher_name VARCHAR(50) NOT NULL,
  voucher_type VARCHAR(10) NOT NULL,
  branch_id    VARCHAR(10) NOT NULL,
  prefix       VARCHAR(10) NOT NULL,
  last_no      INT NOT NULL
);
INSERT INTO voucher VALUES
  (11, 'Sale Voucher', 'SALE', 'B01', 'SB/', 152),
  (12, 'Cash Sale', 'SALE', 'B01', 'CS/', 0),
  (13, 'Sale Voucher', 'SALE', 'B02', 'NS/', 0),
  (21, 'Chick Purchase', 'PURCHASE', 'B01', 'PR/', 0),
  (22, 'Chick Purchase', 'PURCHASE', 'B02', 'NP/', 0);

-- ---------------------------------------------------------------------------------------------------------
-- vehicle: registered per branch; numbers without spaces or '-'. emp_id = the employee's own vehicle
-- (NULL for company trucks, used for division-out sales).
CREATE TABLE vehicle (
  vehicle_no   VARCHAR(15) PRIMARY KEY,
  branch_id    VARCHAR(10) NOT NULL,
  emp_id       CHAR(5) NULL,
  vehicle_type VARCHAR(10) NOT NULL
);
INSERT INTO vehicle VALUES
  ('AB12CD1234', 'B01', '00123', 'BIKE'),
  ('AB12CD5678', 'B02', '00124', 'BIKE'),
  ('AB12EF1111', 'B01', '00125', 'CAR'),
  ('MH12AB1234', 'B01', NULL, 'TRUCK'),
  ('MH12CD5678', 'B01', NULL, 'TRUCK'),
  ('MH15EF4321', 'B02', NULL, 'TRUCK');

-- ---------------------------------------------------------------------------------------------------------
-- ref_book: delivery-challan (DC) reference books issued to an employee, DC numbers from_no..to_no.
CREATE TABLE ref_book (
  book_id INT PRIMARY KEY,
  emp_id  CHAR(5) NOT NULL,
  from_no INT NOT NULL,
  to_no   INT NOT NULL,
  prefix  VARCHAR(10) NOT NULL
);
INSERT INTO ref_book VALUES (5, '00123', 101, 110, 'DC'), (6, '00124', 201, 210, 'DC');

-- ---------------------------------------------------------------------------------------------------------
-- dc_entry: DC numbers taken out of use: status USED (a placement, farmer_id) or CANCELLED (reason).
-- A DC number of a book with no row here is still free.
CREATE TABLE dc_entry (
  book_id    INT NOT NULL,
  dc_no      INT NOT NULL,
  status     VARCHAR(10) NOT NULL,
  reason     VARCHAR(200) NULL,
  farmer_id  VARCHAR(10) NULL,
  entry_date DATE NOT NULL,
  PRIMARY KEY (book_id, dc_no)
);
INSERT INTO dc_entry VALUES (5, 101, 'USED', NULL, 'F00045', CURDATE() - INTERVAL 20 DAY);

-- ---------------------------------------------------------------------------------------------------------
-- std_chart: broiler standards by age in days (body_wt and feed_per_bird cumulative, in g; mortality_pct
-- cumulative). Use the row of the greatest age <= the flock's age.
CREATE TABLE std_chart (
  age           INT PRIMARY KEY,
  body_wt       INT NOT NULL,
  feed_per_bird INT NOT NULL,
  mortality_pct DECIMAL(5,2) NOT NULL,
  fcr           DECIMAL(5,2) NOT NULL
);
INSERT INTO std_chart VALUES
  (0, 42, 0, 0, 0), (7, 180, 150, 1.00, 0.83), (14, 450, 520, 1.50, 1.16), (21, 900, 1200, 2.00, 1.33),
  (28, 1450, 2150, 2.50, 1.48), (35, 2000, 3200, 3.00, 1.60), (42, 2500, 4400, 3.50, 1.76);

-- ---------------------------------------------------------------------------------------------------------
-- Reference lists of the daily record and checklist: mortality reasons, observations, checklist items.
CREATE TABLE mortality_reason (
  reason_id   INT PRIMARY KEY,
  reason_name VARCHAR(50) NOT NULL
);
INSERT INTO mortality_reason VALUES (1, 'Heat Stress'), (2, 'Disease'), (3, 'Leg Problem'), (4, 'NO MORTALITY'),
  (5, 'Other');
CREATE TABLE observation (
  obs_id   INT PRIMARY KEY,
  obs_text VARCHAR(100) NOT NULL
);
INSERT INTO observation VALUES (1, 'Shed clean'), (2, 'Water leakage'), (3, 'Litter wet');
CREATE TABLE checklist_item (
  check_id   INT PRIMARY KEY,
  check_name VARCHAR(100) NOT NULL
);
INSERT INTO checklist_item VALUES (1, 'Litter dry'), (2, 'Feeders clean'), (3, 'Drinkers clean'), (4, 'Curtains set');

-- ---------------------------------------------------------------------------------------------------------
-- km_reading: the start-of-day (Branch ID) odometer readings of Kilometer/InsertKm, one column per field it
-- sends (kilometer, Vehicle, PreKm, latitude, longitude, imei, IsGpsorNetwork), stamped entry_at.
-- A reading today (DATE(entry_at) = CURDATE()) lets the supervisor log in for farmers (userLogin, else "20").
CREATE TABLE km_reading (
  id                INT AUTO_INCREMENT PRIMARY KEY,
  super_id          CHAR(5) NOT NULL,
  kilometer         DOUBLE NOT NULL,
  vehicle           VARCHAR(15) NOT NULL,
  pre_km            DOUBLE NOT NULL,
  latitude          DOUBLE NOT NULL,
  longitude         DOUBLE NOT NULL,
  imei              VARCHAR(50) NOT NULL,
  is_gps_or_network VARCHAR(2) NOT NULL,
  entry_at          DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
INSERT INTO km_reading (super_id, kilometer, vehicle, pre_km, latitude, longitude, imei, is_gps_or_network, entry_at)
VALUES
  ('00123', 1520, 'AB12CD1234', 1480, 18.5204, 73.8567, '9774d56d682e549c', '1', CURDATE() - INTERVAL 1 DAY + INTERVAL 9 HOUR),
  ('00124', 3200, 'AB12CD5678', 3150, 19.9975, 73.7898, '9774d56d682e5500', '1', CURDATE()),
  ('00125', 800, 'AB12EF1111', 760, 18.5204, 73.8567, '9774d56d682e5511', '0', CURDATE());

-- ---------------------------------------------------------------------------------------------------------
-- renew_request: each "Postpone" of the expired-subscription dialog (Supervisor_LoginEntry/RenewCount),
-- always refused.
CREATE TABLE renew_request (
  id       INT AUTO_INCREMENT PRIMARY KEY,
  emp_id   VARCHAR(10) NOT NULL,
  asked_at DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------------------------------------------------
-- visit_km: odometer readings taken on "New Farmer" visits (NewFarmer writes here; farmer_id NULL) and on a
-- manager's remark visit (Supervisor_DailyRecordEntry/InsertManager). With km_reading and the farm visits of
-- daily_entry (km, vehicle, entered_at) they give a vehicle's previous reading (Kilometer/Valid_Kilometer), the
-- day's visited farmers (Kilometer/FarmerName) and the km report (Report/SupervisorKM).
CREATE TABLE visit_km (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  super_id  CHAR(5) NOT NULL,
  farmer_id VARCHAR(10) NULL,
  kilometer DOUBLE NOT NULL,
  vehicle   VARCHAR(15) NOT NULL,
  pre_km    DOUBLE NOT NULL,
  latitude  DOUBLE NOT NULL,
  longitude DOUBLE NOT NULL,
  entry_at  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------------------------------------------------
-- new_farmer: prospective farmers registered on a "New Farmer" visit (NewFarmer). shed_size in sq.ft.
CREATE TABLE new_farmer (
  id          INT AUTO_INCREMENT PRIMARY KEY,
  super_id    CHAR(5) NOT NULL,
  farmer_name VARCHAR(50) NOT NULL,
  village     VARCHAR(50) NOT NULL,
  contact     VARCHAR(30) NOT NULL,
  company     VARCHAR(50) NOT NULL,
  sheds       INT NOT NULL,
  shed_size   DOUBLE NOT NULL,
  latitude    DOUBLE NOT NULL,
  longitude   DOUBLE NOT NULL,
  entry_at    DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------------------------------------------------
-- medicine_entry: medicine given to a batch (Medicine/MedicineInsert); the qty is drawn from the farmer's stock.
CREATE TABLE medicine_entry (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id VARCHAR(10) NOT NULL,
  shed_no   INT NOT NULL,
  batch_no  VARCHAR(20) NOT NULL,
  item_id   VARCHAR(10) NOT NULL,
  qty       DOUBLE NOT NULL,
  super_id  CHAR(5) NOT NULL,
  entry_at  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------------------------------------------------
-- checklist_entry: one row per checklist item ticked for a batch (CheckList/Insert).
CREATE TABLE checklist_entry (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id VARCHAR(10) NOT NULL,
  shed_no   INT NOT NULL,
  batch_no  VARCHAR(20) NOT NULL,
  check_id  INT NOT NULL,
  emp_id    CHAR(5) NOT NULL,
  entry_at  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------------------------------------------------
-- weak_birds: weak birds of a batch (WeakBirds/Insert): quantity and total weight (kg); their photos (PNG)
-- in weak_birds_photo.
CREATE TABLE weak_birds (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id VARCHAR(10) NOT NULL,
  shed_no   INT NOT NULL,
  batch_no  VARCHAR(20) NOT NULL,
  qty       INT NOT NULL,
  wt        DOUBLE NOT NULL,
  super_id  CHAR(5) NOT NULL,
  entry_at  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE weak_birds_photo (
  id       INT AUTO_INCREMENT PRIMARY KEY,
  entry_id INT NOT NULL,
  photo    MEDIUMBLOB NOT NULL
);

-- ---------------------------------------------------------------------------------------------------------
-- water_test: water pH and MPN count of a shed's batch, at most one a day (WaterPhMPN/submit).
CREATE TABLE water_test (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id VARCHAR(10) NOT NULL,
  shed_no   INT NOT NULL,
  batch_no  VARCHAR(20) NOT NULL,
  ph        DECIMAL(4,2) NOT NULL,
  mpn       DOUBLE NOT NULL,
  emp_id    CHAR(5) NOT NULL,
  test_date DATE NOT NULL,
  UNIQUE KEY (farmer_id, shed_no, batch_no, test_date)
);

-- ---------------------------------------------------------------------------------------------------------
-- GPS points of a day (Report_GPSLocation BranchDetails / FarmerDetails read km_reading's positions and times):
-- the B01 driver 00126 logs the company truck's readings today, so B01 has three points today (00125 at 00:00,
-- 00126 at 08:00 and 11:30) and 00126 two.
INSERT INTO km_reading (super_id, kilometer, vehicle, pre_km, latitude, longitude, imei, is_gps_or_network, entry_at)
VALUES
  ('00126', 25010, 'MH12AB1234', 24960, 18.5310, 73.8440, '9774d56d682e5522', '1', CURDATE() + INTERVAL 8 HOUR),
  ('00126', 25060, 'MH12AB1234', 25010, 18.5600, 73.9100, '9774d56d682e5522', '1', CURDATE() + INTERVAL 690 MINUTE);

-- ---------------------------------------------------------------------------------------------------------
-- chick_placement: one placement of chicks in a shed (ChickPlace_2/Place with chick_placedid "F"), with the
-- DC (delivery challan: ref_book book_id and dc_no, then marked USED in dc_entry) and its truck; it starts
-- the shed's LIVE batch (batch_no). Its id is the chick_placedid the screen sends for further supplier lots.
CREATE TABLE chick_placement (
  id                INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id         VARCHAR(10) NOT NULL,
  shed_no           INT NOT NULL,
  batch_no          VARCHAR(20) NOT NULL,
  emp_id            CHAR(5) NOT NULL,
  book_id           INT NOT NULL,
  dc_no             INT NOT NULL,
  driver            VARCHAR(50) NOT NULL,
  contact           VARCHAR(15) NOT NULL,
  truck_no          VARCHAR(15) NOT NULL,
  in_time           VARCHAR(10) NOT NULL,
  out_time          VARCHAR(10) NOT NULL,
  km                VARCHAR(20) NOT NULL,
  vehicle           VARCHAR(15) NOT NULL,
  prev_km           VARCHAR(20) NOT NULL,
  latitude          DOUBLE NOT NULL,
  longitude         DOUBLE NOT NULL,
  imei              VARCHAR(50) NOT NULL,
  is_gps_or_network VARCHAR(2) NOT NULL,
  space_per_bird_id VARCHAR(10) NOT NULL,
  space_per_bird    VARCHAR(10) NOT NULL,
  placed_at         DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) AUTO_INCREMENT = 201;

-- ---------------------------------------------------------------------------------------------------------
-- chick_place_lot: the supplier lots of a placement; received = chicks + excess - (mortality + culls +
-- shortage) is added to the batch's chicks, chicks and excess are drawn from chick_stock.
CREATE TABLE chick_place_lot (
  id             INT AUTO_INCREMENT PRIMARY KEY,
  placement_id   INT NOT NULL,
  supplier_id    INT NOT NULL,
  chicks         INT NOT NULL,
  boxes          INT NOT NULL,
  chicks_per_box DOUBLE NOT NULL,
  mortality      INT NOT NULL,
  culls          INT NOT NULL,
  shortage       INT NOT NULL,
  excess         INT NOT NULL,
  received       INT NOT NULL,
  sample_qty     DOUBLE NOT NULL,
  sample_wt      DOUBLE NOT NULL
);

-- ---------------------------------------------------------------------------------------------------------
-- Issue 6 (stores and sales). A driver for branch B02, so a division-out to Nashik has one (Booking/GetEmployee).
INSERT INTO employee (emp_id, emp_name, password, designation, branch_id, zone_id, mobile) VALUES
  ('00127', 'Ravi Shinde', 'pass127', 'DRIVER', 'B02', 'Z02', '9800000127');

-- requisition / requisition_item: Recquisition/InsertRecquisition, one head per submit and its item lines.
CREATE TABLE requisition (
  requisition_id INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id      VARCHAR(10) NOT NULL,
  shed_no        INT NOT NULL,
  batch_no       VARCHAR(20) NOT NULL,
  emp_id         CHAR(5) NOT NULL,
  entry_date     DATE NOT NULL
);
CREATE TABLE requisition_item (
  requisition_id INT NOT NULL,
  item_id        VARCHAR(10) NOT NULL,
  qty            DOUBLE NOT NULL,
  PRIMARY KEY (requisition_id, item_id)
);

-- sale_booking: Booking/InsertBooking. booking_type S = sale to a trader (party_id = trader_id, receivable),
-- M = division out to another branch (party_id NULL, to_branch_id, driver = the driver's emp id).
-- voucher_no = the voucher series' prefix + number (SB/153); amount = weight * rate; birds = weight / avg_size.
-- entry_date = the booking day. Outstanding of a trader = opening_balance + amount - cash_collection.
CREATE TABLE sale_booking (
  booking_id      INT AUTO_INCREMENT PRIMARY KEY,
  voucher_no      VARCHAR(20) NOT NULL,
  voucher_id      INT NULL,
  booking_type    CHAR(1) NOT NULL,
  party_id        INT NULL,
  to_branch_id    VARCHAR(10) NULL,
  agent_id        INT NULL,
  emp_id          CHAR(5) NOT NULL,
  farmer_id       VARCHAR(10) NOT NULL,
  shed_no         INT NOT NULL,
  batch_no        VARCHAR(20) NOT NULL,
  birds           INT NOT NULL,
  weight          DOUBLE NOT NULL,
  avg_size        DOUBLE NOT NULL,
  rate            DECIMAL(10,2) NOT NULL,
  amount          DECIMAL(12,2) NOT NULL,
  loader_amt      DECIMAL(10,2) NOT NULL,
  cash_collection DECIMAL(12,2) NOT NULL,
  driver          VARCHAR(50) NOT NULL,
  contact         VARCHAR(20) NOT NULL,
  vehicle_no      VARCHAR(15) NOT NULL,
  latitude        DOUBLE NOT NULL,
  longitude       DOUBLE NOT NULL,
  entry_date      DATE NOT NULL
);

-- receipt_note: Receipt/Insert, chicks received from a supplier against a purchase order (payable).
-- party_id = supplier_id; qty received (the order's pending qty = purchase_order.qty - its receipts' qty);
-- billable = qty * 100 / (100 + discount); amount = billable * rate; entry_date = the date the screen sends.
CREATE TABLE receipt_note (
  receipt_id INT AUTO_INCREMENT PRIMARY KEY,
  voucher_no VARCHAR(20) NOT NULL,
  voucher_id INT NULL,
  party_id   INT NOT NULL,
  po_tr_id   INT NOT NULL,
  branch_id  VARCHAR(10) NOT NULL,
  farmer_id  VARCHAR(10) NOT NULL,
  emp_id     CHAR(5) NOT NULL,
  item_id    VARCHAR(10) NOT NULL,
  ref_no     VARCHAR(30) NOT NULL,
  qty        DOUBLE NOT NULL,
  rate       DECIMAL(10,2) NOT NULL,
  discount   DECIMAL(5,2) NOT NULL,
  billable   DOUBLE NOT NULL,
  amount     DECIMAL(12,2) NOT NULL,
  entry_date DATE NOT NULL
);

-- ---------------------------------------------------------------------------------------------------------
-- Admin reports (Report sale/mortality keys, Report_new/RearingChargesList). Until the bird-sale screen stores
-- its own, sale_entry holds the sales the reports add up (mortality, feed and medicine: daily_entry, daily_feed,
-- medicine_entry).
-- sale_entry: birds sold from a batch on sale_date: birds, weight (kg), rate (per kg). amount = weight * rate.
CREATE TABLE sale_entry (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  batch_no  VARCHAR(20) NOT NULL,
  farmer_id VARCHAR(10) NOT NULL,
  sale_date DATE NOT NULL,
  birds     INT NOT NULL,
  weight    DECIMAL(10,2) NOT NULL,
  rate      DECIMAL(8,2) NOT NULL
);
INSERT INTO sale_entry (batch_no, farmer_id, sale_date, birds, weight, rate) VALUES
  ('B-090', 'F00045', CURDATE() - INTERVAL 39 DAY, 2600, 5200, 95),
  ('B-090', 'F00045', CURDATE() - INTERVAL 38 DAY, 2000, 4000, 92),
  ('B-102', 'F00046', CURDATE() - INTERVAL 1 DAY, 300, 600, 90),
  ('B-102', 'F00046', CURDATE(), 500, 1000, 100);

-- rearing_rate: a branch's settlement terms: admin and overhead cost per chick placed, growing charge per kg sold.
CREATE TABLE rearing_rate (
  branch_id          VARCHAR(10) PRIMARY KEY,
  admin_per_chick    DECIMAL(6,2) NOT NULL,
  overhead_per_chick DECIMAL(6,2) NOT NULL,
  charge_per_kg      DECIMAL(6,2) NOT NULL
);
INSERT INTO rearing_rate VALUES ('B01', 2.00, 1.50, 6.50), ('B02', 2.00, 1.25, 6.00);

-- ---------------------------------------------------------------------------------------------------------
-- daily_entry: one day's record of a batch (Supervisor_DailyRecordEntry/InsertDaily), for entry_date (a day
-- before the day it is made, entered_at). Totals for reports: mortality (birds dead), culls, feed_kg (feed
-- used, qty x item conv_factor), avg_wt (g per bird from the weight samples, NULL = none), photos (count).
-- remark = the manager's remark (InsertManager, on the entry for the date he picks). Birds = chicks -
-- SUM(mortality + culls). The next entry date of a batch is the day after its last entry (placed_on + 1
-- with none); a day missing between placed_on + 1 and it is a gap ("Fill Up Previous Date Entry").
-- Details per entry: daily_mortality (by reason), daily_feed (qty per stock item, lowers stock),
-- daily_weight (samples), daily_photo (Base64 PNG).
CREATE TABLE daily_entry (
  id                INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id         VARCHAR(10) NOT NULL,
  shed_no           INT NOT NULL,
  batch_no          VARCHAR(20) NOT NULL,
  entry_date        DATE NOT NULL,
  super_id          CHAR(5) NOT NULL,
  mortality         INT NOT NULL,
  culls             INT NOT NULL,
  feed_kg           DOUBLE NOT NULL,
  feeder_feed       DOUBLE NOT NULL DEFAULT 0,
  avg_wt            DOUBLE NULL,
  observation       VARCHAR(200) NOT NULL DEFAULT '',
  suggestion        VARCHAR(200) NOT NULL DEFAULT '',
  remark            VARCHAR(200) NULL,
  vehicle           VARCHAR(15) NOT NULL DEFAULT '',
  km                DOUBLE NULL,
  prev_km           DOUBLE NULL,
  latitude          DOUBLE NULL,
  longitude         DOUBLE NULL,
  imei              VARCHAR(50) NOT NULL DEFAULT '',
  distance          DOUBLE NOT NULL DEFAULT 0,
  address           VARCHAR(200) NULL,
  is_gps_or_network VARCHAR(2) NOT NULL DEFAULT '',
  photos            INT NOT NULL DEFAULT 0,
  entered_at        DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
  UNIQUE KEY (batch_no, entry_date)
);
CREATE TABLE daily_mortality (
  entry_id INT NOT NULL,
  reason   VARCHAR(50) NOT NULL,
  qty      INT NOT NULL
);
CREATE TABLE daily_feed (
  entry_id INT NOT NULL,
  item_id  VARCHAR(10) NOT NULL,
  qty      DOUBLE NOT NULL
);
CREATE TABLE daily_weight (
  entry_id INT NOT NULL,
  birds    INT NOT NULL,
  weight_g INT NOT NULL
);
CREATE TABLE daily_photo (
  entry_id INT NOT NULL,
  image    MEDIUMTEXT NOT NULL
);
-- Seeded days (entered the next morning by the batch's supervisor): B-101 days 1-18 (next entry: yesterday,
-- age 19), B-103 days 1-8 (next: yesterday), B-102 days 1-32 but day 20 missing (a gap: no entry possible).
INSERT INTO daily_entry (farmer_id, shed_no, batch_no, entry_date, super_id, mortality, culls, feed_kg, avg_wt,
  observation, entered_at)
WITH RECURSIVE d(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM d WHERE n < 32)
SELECT b.farmer_id, b.shed_no, b.batch_no, b.placed_on + INTERVAL d.n DAY, f.supervisor_id, 2 + d.n MOD 3,
  IF(d.n MOD 7 = 0, 1, 0), ROUND(b.chicks * d.n * 5 / 1000), IF(d.n MOD 7 = 0, 40 + 2 * d.n * d.n, NULL),
  'Shed clean', b.placed_on + INTERVAL d.n + 1 DAY + INTERVAL 10 HOUR
FROM batch b JOIN farmer f ON f.farmer_id = b.farmer_id JOIN d
WHERE b.status = 'LIVE' AND b.placed_on + INTERVAL d.n DAY < CURDATE() - INTERVAL 1 DAY
  AND NOT (b.batch_no = 'B-102' AND d.n = 20);

-- Issue 7 (observation and birds sale).
-- shed_observation: ObservationActivity's shed readiness check of a batch (Observation/Insert): the checks
-- (1 ticked), drinker and feeder counts, the preparation dates (NULL = not picked); photos (PNG) in
-- shed_observation_photo.
CREATE TABLE shed_observation (
  id                   INT AUTO_INCREMENT PRIMARY KEY,
  farmer_id            VARCHAR(10) NOT NULL,
  shed_no              INT NOT NULL,
  batch_no             VARCHAR(20) NOT NULL,
  super_id             CHAR(5) NOT NULL,
  curtain              TINYINT NOT NULL, light TINYINT NOT NULL, ceiling TINYINT NOT NULL, lime TINYINT NOT NULL,
  spray                TINYINT NOT NULL, altbrooding TINYINT NOT NULL, fumigation TINYINT NOT NULL, road TINYINT NOT NULL,
  gasbrooding          TINYINT NOT NULL, gasavailable TINYINT NOT NULL, coalbrooding TINYINT NOT NULL,
  coalavailable        TINYINT NOT NULL, firebrooding TINYINT NOT NULL, fireavailable TINYINT NOT NULL,
  cleandrinkers        TINYINT NOT NULL, chaff TINYINT NOT NULL, waterfacility TINYINT NOT NULL, waterph TINYINT NOT NULL,
  serviceroom          TINYINT NOT NULL, godown TINYINT NOT NULL, godowncleaning TINYINT NOT NULL,
  smalldrinkers        INT NOT NULL, smallfeeders INT NOT NULL, bigdrinkers INT NOT NULL, bigfeeders INT NOT NULL,
  autodrinkers         INT NOT NULL, autofeeders INT NOT NULL,
  litterremoval        DATE NULL, shedwashing DATE NULL, pipelineflushing DATE NULL, equipmentcleaning DATE NULL,
  limeapply            DATE NULL, huskavailable DATE NULL, broodercleaning DATE NULL, newinstallation DATE NULL,
  broodingareaready    DATE NULL, terminaldisinfection DATE NULL,
  entry_at             DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE shed_observation_photo (
  id       INT AUTO_INCREMENT PRIMARY KEY,
  entry_id INT NOT NULL,
  photo    MEDIUMBLOB NOT NULL
);

-- The birds sale (BirdsSale/Insert) stores each lifting in sale_entry against its booking (remaining birds of a
-- booking = sale_booking.birds - SUM(sale_entry.birds) of the booking), at the booking's rate, with its DC, truck,
-- lifting mortality and balance feed bags; its weighing lots in sale_lot. Seeded sales have no booking.
ALTER TABLE sale_entry ADD COLUMN booking_id INT NULL, ADD COLUMN emp_id CHAR(5) NULL, ADD COLUMN trader_id INT NULL,
  ADD COLUMN dc_no VARCHAR(30) NULL, ADD COLUMN driver VARCHAR(50) NULL, ADD COLUMN vehicle_no VARCHAR(15) NULL,
  ADD COLUMN contact VARCHAR(20) NULL, ADD COLUMN lifting_mort INT NULL, ADD COLUMN bal_feed DOUBLE NULL;
CREATE TABLE sale_lot (
  id        INT AUTO_INCREMENT PRIMARY KEY,
  sale_id   INT NOT NULL,
  serial_no VARCHAR(10) NOT NULL,
  birds     INT NOT NULL,
  weight    DOUBLE NOT NULL
);

-- ---------------------------------------------------------------------------------------------------------
-- The reports add up what the screens store: mortality, culls, weights and farm-visit km of daily_entry, feed of
-- daily_feed, medicine of medicine_entry. Seed for them:
-- B-090 (closed) days 1-42, entered by 00123 the next morning: 5 dead a day to day 40 (200), no culls; feed a day
-- 6 bags Starter to day 10, 10 Grower to day 22, then 5.75 Finisher (14750 kg); the standard weight on weekly
-- days; its day 39 entered on a visit at 1210 km, 30 m from the farm.
INSERT INTO daily_entry (farmer_id, shed_no, batch_no, entry_date, super_id, mortality, culls, feed_kg, avg_wt,
  observation, vehicle, km, distance, entered_at)
WITH RECURSIVE d(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM d WHERE n < 42)
SELECT b.farmer_id, b.shed_no, b.batch_no, b.placed_on + INTERVAL d.n DAY, '00123', IF(d.n <= 40, 5, 0), 0,
  CASE WHEN d.n <= 10 THEN 300 WHEN d.n <= 22 THEN 500 ELSE 287.5 END, (SELECT body_wt FROM std_chart WHERE age = d.n),
  'Shed clean', IF(d.n = 39, 'AB12CD1234', ''), IF(d.n = 39, 1210, NULL), IF(d.n = 39, 30, 0),
  b.placed_on + INTERVAL d.n + 1 DAY + INTERVAL 10 HOUR
FROM batch b JOIN d WHERE b.batch_no = 'B-090';
-- Every seeded day's feed in 50 kg bags (feed_kg / 50): Starter to day 10, Grower to day 22, then Finisher.
INSERT INTO daily_feed (entry_id, item_id, qty)
SELECT e.id, CASE WHEN DATEDIFF(e.entry_date, b.placed_on) <= 10 THEN 'ST01'
  WHEN DATEDIFF(e.entry_date, b.placed_on) <= 22 THEN 'GR01' ELSE 'FN01' END, e.feed_kg / 50
FROM daily_entry e JOIN batch b ON b.batch_no = e.batch_no;
-- Yesterday 00123 drove from the branch (1520 km) to F00045, entering B-101's day 18 40 m from the farm, and on to
-- F00046, entering B-102's day 32 (late) 900 m from it.
UPDATE daily_entry SET vehicle = 'AB12CD1234', prev_km = 1520, km = 1532, distance = 40
WHERE batch_no = 'B-101' AND entry_date = CURDATE() - INTERVAL 2 DAY;
UPDATE daily_entry SET vehicle = 'AB12CD1234', prev_km = 1532, km = 1547, distance = 900,
  entered_at = CURDATE() - INTERVAL 1 DAY + INTERVAL 13 HOUR
WHERE batch_no = 'B-102' AND entry_date = CURDATE() - INTERVAL 3 DAY;
-- Medicine given: B-090 5 l Vitamin A and 10 vials ND Vaccine, B-101 8 vials ND Vaccine.
INSERT INTO medicine_entry (farmer_id, shed_no, batch_no, item_id, qty, super_id, entry_at) VALUES
  ('F00045', 1, 'B-090', 'MD01', 5, '00123', CURDATE() - INTERVAL 75 DAY + INTERVAL 10 HOUR),
  ('F00045', 1, 'B-090', 'MD02', 10, '00123', CURDATE() - INTERVAL 73 DAY + INTERVAL 10 HOUR),
  ('F00045', 1, 'B-101', 'MD02', 8, '00123', CURDATE() - INTERVAL 14 DAY + INTERVAL 10 HOUR);
