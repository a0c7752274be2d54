#!/usr/bin/env bash
# Empties every table of the parse-server stand-in's database (keeps _SCHEMA); parse-server keeps running.
set -euo pipefail
PGPASSWORD=parse psql -h 127.0.0.1 -p 5432 -U parse -d parse -v ON_ERROR_STOP=1 -qAt <<'SQL'
DO $$ DECLARE t text; BEGIN
  SELECT string_agg(format('%I', tablename), ', ') INTO t
    FROM pg_tables WHERE schemaname = 'public' AND tablename <> '_SCHEMA';
  IF t IS NOT NULL THEN EXECUTE 'TRUNCATE ' || t; END IF;
END $$;
SQL
