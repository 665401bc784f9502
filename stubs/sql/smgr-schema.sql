-- STAND-IN: the System Manager (SMGR) tables that SymmetricDS replicates into this PostgreSQL database.
-- The real schema belongs to an outside product that can't be had here. These are only the tables and
-- columns that com.jaltatia.acs.drs.symmetric's SQL joins (SmgrDAOImpl) and the DRS library (com.jaltatia.cas.drs) reads,
-- with a few seed users. Loaded by scripts/postgres.sh; every statement can run again.

CREATE TABLE IF NOT EXISTS public.csuser (
    id bigint PRIMARY KEY,
    loginname text NOT NULL,
    displayname text,
    isdeleted boolean NOT NULL DEFAULT false,
    userupdatedatetime timestamp,
    updatedatetime timestamp,
    givenname text,
    givennameascii text,
    surname text,
    surnameascii text,
    department text,
    organization text,
    preferredlanguage text,
    defaultcommprofilesetid bigint,
    defaultcontactlistid bigint
);
CREATE TABLE IF NOT EXISTS public.cshandletypeenum (id integer PRIMARY KEY, name text NOT NULL);
CREATE TABLE IF NOT EXISTS public.cshandlesubtypeenum (id integer PRIMARY KEY, name text NOT NULL);
CREATE TABLE IF NOT EXISTS public.csdomain (id integer PRIMARY KEY, domainname text NOT NULL);
CREATE TABLE IF NOT EXISTS public.cscommprofileset (id bigint PRIMARY KEY, csuserid bigint NOT NULL);
CREATE TABLE IF NOT EXISTS public.cshandle (
    id bigint PRIMARY KEY,
    handle text NOT NULL,
    credential text,
    cshandletypeid integer NOT NULL,
    cshandlesubtypeid integer,
    csdomainid integer NOT NULL,
    cscommprofilesetid bigint NOT NULL
);
CREATE TABLE IF NOT EXISTS public.cscommprofile (id bigint PRIMARY KEY, cscommprofilesetid bigint NOT NULL, commprofiletype text);
CREATE TABLE IF NOT EXISTS public.csaddress (
    id bigint PRIMARY KEY,
    fax text, homephone text, mobilephone text, otherbusinessphone text, otherhomephone text,
    othermobilephone text, otherpager text, pager text, businessphone text, localityname text
);
CREATE TABLE IF NOT EXISTS public.csuseraddressassign (cspersonid bigint NOT NULL, csaddressid bigint NOT NULL);
CREATE TABLE IF NOT EXISTS public.ipt_cm_conn (cm_id bigint PRIMARY KEY, ipaddress1 text, ipaddress2 text);
CREATE TABLE IF NOT EXISTS public.ipt_extension (id bigint PRIMARY KEY, extension text, cm_id bigint);
CREATE TABLE IF NOT EXISTS public.ipt_station (id bigint PRIMARY KEY, extension_id bigint, ec500state text, voicemailnumber text, lastmodified timestamp);
CREATE TABLE IF NOT EXISTS public.cmcommprofile (id bigint PRIMARY KEY, station_id bigint);
CREATE TABLE IF NOT EXISTS public.sipentity (id bigint PRIMARY KEY, name text, fqdnoripaddr text, updatedatetime timestamp);
CREATE TABLE IF NOT EXISTS public.pscommprofile (id bigint PRIMARY KEY, im_gateway_sipentity_id bigint, ps_sipentity_id bigint);
CREATE TABLE IF NOT EXISTS public.routingorigination (id bigint PRIMARY KEY, name text);
CREATE TABLE IF NOT EXISTS public.asminstance (id bigint PRIMARY KEY, sipentity_id bigint);
CREATE TABLE IF NOT EXISTS public.asmcommprofile (id bigint PRIMARY KEY, usercommunity_id bigint, homelocation_id bigint);
CREATE TABLE IF NOT EXISTS public.asmusercommunityassign (asminstance_id bigint, asmusercommunity_id bigint, priorityorder integer);
CREATE TABLE IF NOT EXISTS public.listenport (sipentity_id bigint, portnumber integer, transportprotocol text, endpoint boolean);
CREATE TABLE IF NOT EXISTS public.cscontactlist (id bigint PRIMARY KEY, csuserid bigint);
CREATE TABLE IF NOT EXISTS public.cscontactlistmember (cscontactlistid bigint, cspersonid bigint, csprivatecontactinfoid bigint);
CREATE TABLE IF NOT EXISTS public.cscontactaddress (id bigint PRIMARY KEY, cscontactid bigint, csprivatecontactinfoid bigint);

-- Seed rows: two users, each with a default comm profile set holding an e-mail and a SIP handle, an
-- address, a CM extension, a presence (PS) profile and a session manager (ASM) profile.
INSERT INTO public.cshandletypeenum VALUES (1, 'smtp'), (2, 'sip'), (3, 'xmpp') ON CONFLICT DO NOTHING;
INSERT INTO public.cshandlesubtypeenum VALUES (1, 'username'), (2, 'jabber') ON CONFLICT DO NOTHING;
INSERT INTO public.csdomain VALUES (1, 'example.test') ON CONFLICT DO NOTHING;

INSERT INTO public.csuser VALUES
    (101, 'alice@example.test', 'Alice Adams', false, '2026-01-02 10:00:00', '2026-01-02 10:00:00',
     'Alice', 'Alice', 'Adams', 'Adams', 'Sales Team', 'Example Org', 'en_US', 1001, 5001),
    (102, 'bob@example.test', 'Bob Brown', false, '2026-01-03 11:00:00', '2026-01-03 11:00:00',
     'Bob', 'Bob', 'Brown', 'Brown', 'Support', 'Example Org', 'en_US', 1002, 5002)
ON CONFLICT DO NOTHING;
INSERT INTO public.cscommprofileset VALUES (1001, 101), (1002, 102) ON CONFLICT DO NOTHING;
INSERT INTO public.cshandle VALUES
    (2001, 'alice@example.test', NULL, 1, NULL, 1, 1001),
    (2002, '2001', 'alice-sip-secret', 2, 1, 1, 1001),
    (2003, 'bob@example.test', NULL, 1, NULL, 1, 1002),
    (2004, '2002', 'bob-sip-secret', 2, 1, 1, 1002)
ON CONFLICT DO NOTHING;
INSERT INTO public.cscommprofile VALUES
    (3001, 1001, 'CM'), (3002, 1001, 'PS'), (3003, 1001, 'ASM'),
    (3011, 1002, 'CM'), (3012, 1002, 'PS'), (3013, 1002, 'ASM')
ON CONFLICT DO NOTHING;
INSERT INTO public.csaddress VALUES
    (4001, '+1 555 0100', '+1 555 0101', '+1 555 0102', NULL, NULL, NULL, NULL, NULL, '+1 555 0103', 'Springfield'),
    (4002, NULL, NULL, '+1 555 0202', NULL, NULL, NULL, NULL, NULL, '+1 555 0203', 'Shelbyville')
ON CONFLICT DO NOTHING;
INSERT INTO public.csuseraddressassign
    SELECT 101, 4001 WHERE NOT EXISTS (SELECT 1 FROM public.csuseraddressassign WHERE cspersonid = 101);
INSERT INTO public.csuseraddressassign
    SELECT 102, 4002 WHERE NOT EXISTS (SELECT 1 FROM public.csuseraddressassign WHERE cspersonid = 102);
INSERT INTO public.ipt_cm_conn VALUES (1, '127.0.0.1', NULL) ON CONFLICT DO NOTHING;
INSERT INTO public.ipt_extension VALUES (6001, '2001', 1), (6002, '2002', 1) ON CONFLICT DO NOTHING;
INSERT INTO public.ipt_station VALUES (7001, 6001, 'enabled', '2999', '2026-01-02 10:00:00'),
    (7002, 6002, 'disabled', '2999', '2026-01-03 11:00:00') ON CONFLICT DO NOTHING;
INSERT INTO public.cmcommprofile VALUES (3001, 7001), (3011, 7002) ON CONFLICT DO NOTHING;
INSERT INTO public.sipentity VALUES
    (8001, 'presence-1', '127.0.0.1', '2026-01-01 09:00:00'),
    (8002, 'asm-1', '127.0.0.1', '2026-01-01 09:00:00')
ON CONFLICT DO NOTHING;
INSERT INTO public.pscommprofile VALUES (3002, 8001, 8001), (3012, 8001, 8001) ON CONFLICT DO NOTHING;
INSERT INTO public.routingorigination VALUES (9001, 'Home-Location-1') ON CONFLICT DO NOTHING;
INSERT INTO public.asminstance VALUES (8101, 8002) ON CONFLICT DO NOTHING;
INSERT INTO public.asmcommprofile VALUES (3003, 9101, 9001), (3013, 9101, 9001) ON CONFLICT DO NOTHING;
INSERT INTO public.asmusercommunityassign
    SELECT 8101, 9101, 1 WHERE NOT EXISTS (SELECT 1 FROM public.asmusercommunityassign WHERE asminstance_id = 8101);
INSERT INTO public.listenport
    SELECT 8002, 5061, 'TLS', true WHERE NOT EXISTS (SELECT 1 FROM public.listenport WHERE sipentity_id = 8002);
INSERT INTO public.cscontactlist VALUES (5001, 101), (5002, 102) ON CONFLICT DO NOTHING;
INSERT INTO public.cscontactlistmember
    SELECT 5001, 102, NULL WHERE NOT EXISTS (SELECT 1 FROM public.cscontactlistmember WHERE cscontactlistid = 5001);
INSERT INTO public.cscontactaddress VALUES (4501, 102, NULL) ON CONFLICT DO NOTHING;

-- Conferencing profiles (cscommprofile of type CONF) and the VDNs of the communication manager, read by
-- com.jaltatia.cas.drs.dao.impl.DrsDAOImpl.
CREATE TABLE IF NOT EXISTS public.confcommprofile (id bigint PRIMARY KEY, bridge text, eventconfcode text, moderatorpin text, securitycode text);
CREATE TABLE IF NOT EXISTS public.ipt_vdn (id bigint PRIMARY KEY, name text, extension text, cm_id bigint);
INSERT INTO public.cscommprofile VALUES (3004, 1001, 'CONF') ON CONFLICT DO NOTHING;
INSERT INTO public.confcommprofile VALUES (3004, '+1 555 0199', '4711', '1234', '5678') ON CONFLICT DO NOTHING;
INSERT INTO public.ipt_vdn VALUES (6501, 'Sales Hotline', '3001', 1), (6502, 'Support Hotline', '3002', 1) ON CONFLICT DO NOTHING;
