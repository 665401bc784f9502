-- Tables that the DRS tasks (com.jaltatia.acs.drs.symmetric) and the DRS library (com.jaltatia.cas.drs)
-- read and write in the PostgreSQL database beside the replicated System Manager tables.
-- Applied by scripts/postgres.sh on every start; every statement can run again.

-- Intermediate tables: rows put here per replication batch are drained by the audits of
-- com.jaltatia.acs.drs.symmetric.filter.
CREATE TABLE IF NOT EXISTS public.drs_csuser_intermediate_data (
    id bigserial PRIMARY KEY, csuserid text NOT NULL, operationtype text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_user_settings_intermediate_data (
    id bigserial PRIMARY KEY, csuserid text NOT NULL, operationtype text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_sipentity_settings_intermediate_data (
    id bigserial PRIMARY KEY, sipentityid bigint NOT NULL, operationtype text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_cscontact_intermediate_data (
    id bigserial PRIMARY KEY, cspersonid text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_cs_private_contact_user_intermediate_data (
    id bigserial PRIMARY KEY, csuserid text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_cs_private_contact_intermediate_data (
    id bigserial PRIMARY KEY, csprivatecontactinfoid text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_csaddress_intermediate_data (
    id bigserial PRIMARY KEY, csaddressid text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_csuser_for_contact_intermediate_data (
    id bigserial PRIMARY KEY, csuserid text NOT NULL, operationtype text, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_cs_delete_contact_intermediate_data (
    id bigserial PRIMARY KEY, csuserid text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_cs_delete_contact_list_intermediate_data (
    id bigserial PRIMARY KEY, cscontactlistid text NOT NULL, batchid bigint);
CREATE TABLE IF NOT EXISTS public.drs_user_community_intermediate_data (
    id bigserial PRIMARY KEY, asmcommprofileid bigint NOT NULL, newusercommunityid bigint,
    oldusercommunityid bigint, newasminstanceids text, oldasminstanceids text, batchid bigint);

-- AADS tables filled from the intermediate tables.
CREATE TABLE IF NOT EXISTS public.aads_staging_data (
    loginname text, userupdatedatetime timestamp, givennameascii text, surnameascii text, givenname text,
    surname text, displayname text, preferredlanguage text, handle text, credential text, handletype text,
    handlesubtype text, domainname text, handlejson text, fax text, pager text, businessphone text,
    isdeleted boolean NOT NULL DEFAULT false, esmsrvrname text, csuser_original_id bigint,
    aads_staging_data_update_time bigint, phonejson text, homephone text, mobilephone text,
    otherbusinessphone text, otherhomephone text, othermobilephone text, otherpager text, cmextension text,
    defaultcommprofile boolean, department text, organization text, localityname text, localityjson text);
CREATE INDEX IF NOT EXISTS aads_staging_data_csuser ON public.aads_staging_data (csuser_original_id);
CREATE INDEX IF NOT EXISTS aads_staging_data_login ON public.aads_staging_data (loginname);
CREATE TABLE IF NOT EXISTS public.aads_all_attribute_values (all_value text, loginname text, attribute_name text);
CREATE TABLE IF NOT EXISTS public.aads_contact_update_user_info (
    csuserid bigint, lastupdatetime timestamp, aadsupdatetime bigint, adds_read boolean);
CREATE TABLE IF NOT EXISTS public.aads_user_community_details (
    cuserid bigint, oldcommmunity_smids text, newcommunity_smids text, timestamp bigint);
CREATE TABLE IF NOT EXISTS public.aads_user_settings_data (
    loginname text, credential text, handle text, handletype text, handlesubtype text, domainname text,
    handlejson text, isdeleted boolean, csuser_original_id bigint, esm_entity_id bigint, esm_fqdnoripaddr text,
    ps_entity_id bigint, ps_fqdnoripaddr text, ec500state text, voicemailnumber text,
    primary_asm_sipentity_id bigint, secondary_asm_sipentity_id bigint, sipserver text, sipport integer,
    sipsecure boolean, sip_controller_list text, userupdatedatetime timestamp, sipentityupdatedatetime timestamp,
    location text, aads_user_settings_data_update_time bigint);
CREATE TABLE IF NOT EXISTS public.aads_failed_user_info (email text PRIMARY KEY, failedtime bigint);

-- Single-row status tables: the code only updates them, so each gets its first row here.
CREATE TABLE IF NOT EXISTS public.aads_sync_status (status text);
INSERT INTO public.aads_sync_status SELECT 'IN_PROGRESS' WHERE NOT EXISTS (SELECT 1 FROM public.aads_sync_status);
CREATE TABLE IF NOT EXISTS public.aads_drs_health_status (health_status text, healthupdatetime bigint);
INSERT INTO public.aads_drs_health_status SELECT 'SUCCESSFUL', 0
    WHERE NOT EXISTS (SELECT 1 FROM public.aads_drs_health_status);
CREATE TABLE IF NOT EXISTS public.drs_repair_status (status text);
