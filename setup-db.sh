#!/usr/bin/env bash
# Starts the local PostgreSQL 15 cluster and prepares database pippo for SwingDemo27; safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
as_postgres() { su postgres -c "psql -v ON_ERROR_STOP=1 -q $*"; }
as_postgres "-c \"ALTER USER postgres PASSWORD '<DB_PASSWORD>'\""
[ "$(su postgres -c "psql -tAc \"SELECT 1 FROM pg_database WHERE datname = 'pippo'\"")" = 1 ] || as_postgres "-c 'CREATE DATABASE pippo'"
as_postgres "-d pippo" < src/main/resources/schema.sql
