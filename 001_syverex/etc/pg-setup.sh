#!/bin/sh
# Local PostgreSQL for Aposti and the hitserver batches: installs Debian's postgresql if missing,
# creates/starts the cluster on 127.0.0.1:5432, role hit (password hit), database hitdb and loads
# schema HTX from htx-schema.sql (dropped and created anew). Run as root. Idempotent.
# Optional: pg-setup.sh <sql-file>... loads further files (e.g. 001_syverex/etc/htx-sample.sql) as role hit.
set -e
FILES=""
for f in "$@"; do case "$f" in /*) FILES="$FILES $f";; *) FILES="$FILES $PWD/$f";; esac; done
cd "$(dirname "$0")"
if ! command -v pg_ctlcluster >/dev/null 2>&1; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
V=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$V main " || pg_createcluster -p 5432 "$V" main >/dev/null
pg_lsclusters -h | grep -q "^$V main 5432 online" || pg_ctlcluster "$V" main start
i=0; until pg_isready -q -h 127.0.0.1 -p 5432; do i=$((i+1)); [ $i -gt 30 ] && exit 1; sleep 1; done
su postgres -c "psql -q -p 5432" <<'SQL'
SELECT 'CREATE ROLE hit LOGIN PASSWORD ''hit''' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'hit')\gexec
SELECT 'CREATE DATABASE hitdb OWNER hit' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'hitdb')\gexec
SQL
for f in htx-schema.sql $FILES; do
  PGPASSWORD=hit PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p 5432 -U hit -d hitdb -f "$f" >/dev/null
done
echo "PostgreSQL: hitdb on 127.0.0.1:5432, role hit, schema HTX loaded"
